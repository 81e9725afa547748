// Stands in for the generated view binding of layout menu.xml.
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import lansatec.com.R;

public final class MenuBinding {

    /**
     * Root of layout menu, which the caller attaches through getRoot, since inflate gives no
     * parent.
     */
    private final LinearLayout rootView;
    /**
     * The group that holds the menu choices; each button below is a separate field, looked up
     * independently of the group.
     */
    public final RadioGroup menuGroup;
    /**
     * The three operation buttons and five menu buttons each map to their own id; a missing id
     * leaves its field null.
     */
    public final Button operationFour;
    public final Button operationOne;
    public final Button operationTwenty;
    public final Button playerMenu;
    public final Button displayMenu;
    public final Button controlMenu;
    public final Button locationMenu;
    public final Button systemMenu;
    public final Button backButton;

    private MenuBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Every lookup runs once here, against the root, so later access costs nothing and always
        // returns the same view objects.
        menuGroup = rootView.findViewById(R.id.menuGroup);
        operationFour = rootView.findViewById(R.id.operationFour);
        operationOne = rootView.findViewById(R.id.operationOne);
        operationTwenty = rootView.findViewById(R.id.operationTwenty);
        playerMenu = rootView.findViewById(R.id.playerMenu);
        displayMenu = rootView.findViewById(R.id.displayMenu);
        controlMenu = rootView.findViewById(R.id.controlMenu);
        locationMenu = rootView.findViewById(R.id.locationMenu);
        systemMenu = rootView.findViewById(R.id.systemMenu);
        backButton = rootView.findViewById(R.id.backButton);
    }

    /**
     * The cast requires the inflated root of layout menu to be a LinearLayout, or a
     * ClassCastException is thrown.
     */
    public static MenuBinding inflate(LayoutInflater inflater) {
        return new MenuBinding((LinearLayout) inflater.inflate(R.layout.menu, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
