/*
 * Reads and writes one string under key region in a private prefs file also named region;
 * getRegion returns null until a value is set, and apply writes asynchronously.
 */
package region;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The viewer's region, kept in prefs.
 */
public class RegionPresenter {

    private final SharedPreferences prefs;

    public RegionPresenter(Context context) {
        this.prefs = context.getSharedPreferences("region", Context.MODE_PRIVATE);
    }

    public String getRegion() {
        return prefs.getString("region", null);
    }

    public void setRegion(String region) {
        prefs.edit().putString("region", region).apply();
    }
}
