/*
 * Asks for storage read and write in one system dialog; the answer reaches the activity's
 * onRequestPermissionsResult with code REQUEST_STORAGE.
 */
package util;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class PermissionRequester {

    public static final int REQUEST_STORAGE = 1;

    public static void request(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }
}
