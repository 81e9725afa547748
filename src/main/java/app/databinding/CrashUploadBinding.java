// Stands in for the generated view binding of layout crash_upload.xml.
package app.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lansatec.com.R;

/**
 * A view binding for the crash-log screen, which has a tip text plus upload and close buttons.
 * inflate builds the layout without a parent and looks each child up once by id. Callers then pass
 * getRoot() to setContentView.
 */
public final class CrashUploadBinding {

    private final LinearLayout rootView;
    public final TextView tipText;
    public final Button uploadButton;
    public final Button closeButton;

    private CrashUploadBinding(LinearLayout rootView) {
        this.rootView = rootView;
        tipText = rootView.findViewById(R.id.tipText);
        uploadButton = rootView.findViewById(R.id.uploadButton);
        closeButton = rootView.findViewById(R.id.closeButton);
    }

    public static CrashUploadBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's own layout_ attributes are not applied. The cast fails if
        // the layout's root is not a LinearLayout.
        return new CrashUploadBinding((LinearLayout) inflater.inflate(R.layout.crash_upload, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
