// Stands in for the generated view binding of layout login.xml.
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lansatec.com.R;

public final class LoginBinding {

    /**
     * Root of layout login; returned by getRoot for the caller to attach.
     */
    private final FrameLayout rootView;
    public final ImageView qrImage;
    public final Button refreshView;

    private LoginBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // Both views are looked up once, at construction; either is null if the layout lacks the
        // id.
        qrImage = rootView.findViewById(R.id.qrImage);
        refreshView = rootView.findViewById(R.id.refreshView);
    }

    /**
     * No parent is given, so nothing is attached; the cast needs a FrameLayout root.
     */
    public static LoginBinding inflate(LayoutInflater inflater) {
        return new LoginBinding((FrameLayout) inflater.inflate(R.layout.login, null, false));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
