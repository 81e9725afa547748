// Stands in for the generated view binding of layout exit.xml.
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import lansatec.com.R;

/**
 * A view binding for the exit screen. Its views form a recommendation card with background, image
 * and button, a loading view, login phone, expiry and status texts, a progress bar, the main,
 * exit, watch-mode, menu and debug buttons, and an auto-boot checkbox. inflate builds the layout
 * without a parent and the constructor looks each view up once by id. The root is exposed both as
 * the public field rootLayout and through getRoot(), which return the same object.
 */
public final class ExitBinding {

    public final ConstraintLayout rootLayout;
    public final View recommendBg;
    public final LinearLayout recommendCard;
    public final ImageView recommendImage;
    public final ImageView loadingView;
    public final Button recommendButton;
    public final TextView loginPhoneText;
    public final TextView expireText;
    public final TextView statusText;
    public final ProgressBar progressBar;
    public final Button mainButton;
    public final Button exitButton;
    public final Button chooseWatchModeButton;
    public final Button menuButton;
    public final Button debugButton;
    public final CheckBox autoBootCheckBox;

    /**
     * Each lookup returns null when the layout has no view with that id, and the binding then
     * holds that null.
     */
    private ExitBinding(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
        recommendBg = rootLayout.findViewById(R.id.recommendBg);
        recommendCard = rootLayout.findViewById(R.id.recommendCard);
        recommendImage = rootLayout.findViewById(R.id.recommendImage);
        loadingView = rootLayout.findViewById(R.id.loadingView);
        recommendButton = rootLayout.findViewById(R.id.recommendButton);
        loginPhoneText = rootLayout.findViewById(R.id.loginPhoneText);
        expireText = rootLayout.findViewById(R.id.expireText);
        statusText = rootLayout.findViewById(R.id.statusText);
        progressBar = rootLayout.findViewById(R.id.progressBar);
        mainButton = rootLayout.findViewById(R.id.mainButton);
        exitButton = rootLayout.findViewById(R.id.exitButton);
        chooseWatchModeButton = rootLayout.findViewById(R.id.chooseWatchModeButton);
        menuButton = rootLayout.findViewById(R.id.menuButton);
        debugButton = rootLayout.findViewById(R.id.debugButton);
        autoBootCheckBox = rootLayout.findViewById(R.id.autoBootCheckBox);
    }

    public static ExitBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's own layout_ attributes are not applied. The cast fails if
        // the layout's root is not a ConstraintLayout.
        return new ExitBinding((ConstraintLayout) inflater.inflate(R.layout.exit, null, false));
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
