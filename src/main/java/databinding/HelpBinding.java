// Stands in for the generated view binding of layout help.xml.
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lansatec.com.R;

public final class HelpBinding {

    /**
     * Returned by getRoot for the caller to place in a container.
     */
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final TextView helpText;

    private HelpBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById gives null when the layout lacks that id, so these public fields can be
        // null.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        helpText = rootView.findViewById(R.id.helpText);
    }

    /**
     * Inflates with no parent and without attaching; the cast needs the layout's root to be a
     * LinearLayout.
     */
    public static HelpBinding inflate(LayoutInflater inflater) {
        return new HelpBinding((LinearLayout) inflater.inflate(R.layout.help, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
