/*
 * Starts an OkHttp call as soon as it is built and serves as that call's callback. On OkHttp's
 * worker thread the body streams into the target file, and each progress figure is posted through
 * a main-looper Handler to the UpgradeListener. Failure before a response, an HTTP error, a read
 * error and success all meet in finish, which sets the finished flag and posts one closing 100%
 * update followed by the success or failure callback.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import upgrade.UpgradeListener;

/**
 * Downloads one file in the background and reports progress and the result on the main thread.
 */
public class DownloadTask implements Callback {

    private final File target;
    private final UpgradeListener listener;
    private final Call call;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile because the callback thread writes it while isFinished may be read from any thread;
     * it turns true before the listener's final callbacks have run.
     */
    private volatile boolean finished;

    public DownloadTask(OkHttpClient client, String url, File target, UpgradeListener listener) {
        this.target = target;
        this.listener = listener;
        this.call = client.newCall(new Request.Builder().url(url).build());
        // Enqueuing in the constructor means the download is already running when the object is
        // returned; there is no separate start step.
        call.enqueue(this);
    }

    public boolean isFinished() {
        return finished;
    }

    public void cancel() {
        // A call cancelled before its response ends in onFailure; one cancelled mid-read throws
        // inside onResponse, so either way finish still runs.
        call.cancel();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        finish(null, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            // A non-2xx status becomes an IOException so it takes the same delete-and-report path
            // as a read error.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            target.getParentFile().mkdirs();
            // contentLength is -1 when the length is unknown; then no progress is posted until
            // finish's 100%.
            long total = body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Computed in long: with total 20000, after one 8192-byte read
                        // 819200/20000 gives "40%".
                        String percent = String.format(Locale.US, "%d%%", done * 100 / total);
                        // One post per read, each capturing its own percent string.
                        handler.post(() -> listener.onProgressUpdate(percent, false));
                    }
                }
            }
            finish(target, null);
        } catch (IOException e) {
            // Removes any partial file so a failed download leaves nothing at target.
            target.delete();
            finish(null, e);
        }
    }

    private void finish(File file, Throwable error) {
        finished = true;
        handler.post(() -> {
            // This hide=true update comes first, on success and failure alike, before the outcome
            // callback.
            listener.onProgressUpdate("100%", true);
            if (error == null) {
                listener.onDownloadSuccess(file);
            } else {
                listener.onDownloadFailed(error);
            }
        });
    }
}
