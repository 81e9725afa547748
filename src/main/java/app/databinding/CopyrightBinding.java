// Stands in for the generated view binding of layout copyright.xml.
package app.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lansatec.com.R;

public final class CopyrightBinding {

    private final LinearLayout rootView;
    public final TextView toastText;
    public final Button retryButton;
    public final Button exitButton;

    private CopyrightBinding(LinearLayout rootView) {
        this.rootView = rootView;
        toastText = rootView.findViewById(R.id.toastText);
        retryButton = rootView.findViewById(R.id.retryButton);
        exitButton = rootView.findViewById(R.id.exitButton);
    }

    public static CopyrightBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's own layout_ attributes are not applied. The cast fails if
        // the layout's root is not a LinearLayout.
        return new CopyrightBinding((LinearLayout) inflater.inflate(R.layout.copyright, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
