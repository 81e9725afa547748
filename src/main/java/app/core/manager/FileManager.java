/*
 * Gives the path of the app's log file inside the app's private files directory.
 */
package app.core.manager;

import android.content.Context;

import java.io.File;

public class FileManager {

    private final Context context;

    public FileManager(Context context) {
        this.context = context;
    }

    /**
     * The file that the xlog appender writes.
     */
    public File getLogFile() {
        // Resolves to files/xlog/app.log; the xlog directory is not created here.
        return new File(new File(context.getFilesDir(), "xlog"), "app.log");
    }
}
