/*
 * Unchecked exception whose message is shown to the user as it is.
 */
package app.util;

/**
 * An error whose message is meant for the user.
 */
public class MessageException extends RuntimeException {

    public MessageException(String message) {
        super(message);
    }
}
