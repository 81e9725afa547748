/*
 * Like LoginView, but its QR code arrives as a URL string.
 */
package mvp;

import app.ui.frame.FrameView;

public interface PaymentView extends FrameView {

    void showQrCode(String payUrl);

    void showRefresh();
}
