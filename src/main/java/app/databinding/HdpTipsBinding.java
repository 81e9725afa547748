// Stands in for the generated view binding of layout hdp_tips.xml.
package app.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lansatec.com.R;

/**
 * A view binding for the tips screen, which holds one image inside a FrameLayout root. inflate
 * builds the layout without a parent and looks the image up once by id.
 */
public final class HdpTipsBinding {

    private final FrameLayout rootView;
    public final ImageView image;

    private HdpTipsBinding(FrameLayout rootView) {
        this.rootView = rootView;
        image = rootView.findViewById(R.id.image);
    }

    public static HdpTipsBinding inflate(LayoutInflater inflater) {
        // The cast fails if the layout's root is not a FrameLayout.
        return new HdpTipsBinding((FrameLayout) inflater.inflate(R.layout.hdp_tips, null, false));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
