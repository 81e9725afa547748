/*
 * Only create can build one; it always uses the main looper, whatever thread calls it, so each
 * message reaches the callback on the main thread.
 */
package util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-looper Handler that hands each message to its Callback.
 */
public class MessageHandler extends Handler {

    public interface Callback {
        void handleMessage(Message msg);
    }

    private final Callback callback;

    private MessageHandler(Callback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    public static MessageHandler create(Callback callback) {
        return new MessageHandler(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message, whatever its what value, goes to the one callback.
        callback.handleMessage(msg);
    }
}
