/*
 * Keeps a small screen-state store in the "activity_state" preferences and checks whether the app
 * runs under its own application id. clearState drops every stored key, and resetPlayer drops only
 * the "player" key. Both writes are asynchronous applies.
 */
package app.core.manager;

import android.content.Context;
import android.content.SharedPreferences;

import lansatec.com.BuildConfig;

public class ActivityHelper {

    private final Context context;
    private final SharedPreferences prefs;

    public ActivityHelper(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("activity_state", Context.MODE_PRIVATE);
    }

    /**
     * True when the running package is not the app's own id.
     */
    public boolean isUnofficial() {
        // A build installed under any other package name makes this true.
        return !BuildConfig.APPLICATION_ID.equals(context.getPackageName());
    }

    /**
     * Forgets the stored screen state.
     */
    public void clearState() {
        // This also removes the "player" entry that resetPlayer targets.
        prefs.edit().clear().apply();
    }

    /**
     * Forgets the stored player state, so playback starts anew.
     */
    public void resetPlayer() {
        prefs.edit().remove("player").apply();
    }
}
