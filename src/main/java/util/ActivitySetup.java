/*
 * Single static helper setting system UI visibility flags on an activity's decor view.
 */
package util;

import android.app.Activity;
import android.view.View;

public final class ActivitySetup {

    /**
     * Completes the fullscreen window: hides the status and navigation bars.
     */
    public static void apply(Activity activity) {
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again;
        // LAYOUT_STABLE keeps the content from shifting when they do.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
