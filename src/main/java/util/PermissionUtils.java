/*
 * Static checks: one permission test and a TV test through UiModeManager.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {

    /**
     * True while storage access, which downloads and log export need, is not granted.
     */
    public static boolean shouldRequest(Activity activity) {
        // Only the write permission is checked; the read permission does not affect the result.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isTvMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // True only when the current UI mode type is television; phones, tablets and other mode
        // types give false, so this reports the mode at call time rather than fixed hardware.
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Same as {@link #isTvMode(Context)}.
     */
    public static boolean isTvDevice(Context context) {
        return isTvMode(context);
    }
}
