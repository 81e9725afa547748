// Stands in for the generated view binding of layout payment.xml.
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lansatec.com.R;

public final class PaymentBinding {

    /**
     * Same field ids as LoginBinding, but taken from layout payment.
     */
    private final FrameLayout rootView;
    public final ImageView qrImage;
    public final Button refreshView;

    private PaymentBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // Looked up once at construction; a missing id leaves the field null.
        qrImage = rootView.findViewById(R.id.qrImage);
        refreshView = rootView.findViewById(R.id.refreshView);
    }

    public static PaymentBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent or attaching; the root must be a FrameLayout.
        return new PaymentBinding((FrameLayout) inflater.inflate(R.layout.payment, null, false));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
