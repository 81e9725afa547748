/*
 * Login screen contract: shows QR bytes, a refresh control, or payment.
 */
package mvp;

import app.ui.frame.FrameView;

public interface LoginView extends FrameView {

    void showQrCode(byte[] qrCode);

    void showRefresh();

    void showPayment();
}
