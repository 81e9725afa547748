package upgrade;

import java.io.File;

/**
 * Main-thread callbacks from DownloadTask: progress updates, then success or failure.
 */
public interface UpgradeListener {

    void onDownloadSuccess(File apkFile);

    void onDownloadFailed(Throwable error);

    void onProgressUpdate(String percent, boolean hide);
}
