package upgrade;

import app.ui.frame.FrameView;

/**
 * Screen contract adding one upgrade trigger to FrameView.
 */
public interface UpgradeView extends FrameView {

    /** Starts the download of the newer version. */
    void startUpgrade();
}
