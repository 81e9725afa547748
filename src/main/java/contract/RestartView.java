/*
 * Screen contract adding one request: display a restart dialog.
 */
package contract;

import app.ui.frame.FrameView;

public interface RestartView extends FrameView {

    void showRestartDialog();
}
