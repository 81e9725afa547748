/*
 * Builder style: permissions sets the list, then request checks each one with ContextCompat and
 * answers at once if all are held. Otherwise it adds a headless RequestFragment, whose onCreate
 * asks the system and whose result callback removes the fragment and reports whether all were
 * granted and whether a refused one may still be asked.
 */
package permission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import callback.PermissionCallback;

/**
 * Asks for runtime permissions through a headless fragment that receives the answer.
 */
public class PermissionRequest {

    private final FragmentActivity activity;
    /**
     * Empty by default, so request without calling permissions finds nothing missing and answers
     * granted immediately.
     */
    private String[] permissions = new String[0];

    public PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        // Variant that discards the result.
        request(result -> {
        });
    }

    /**
     * Answers at once when every permission is held, otherwise after the user's choice.
     */
    public void request(PermissionCallback<PermissionResult> callback) {
        boolean granted = true;
        for (String permission : permissions) {
            // &= keeps checking every permission even after one fails; the result is true only
            // when all are held.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onResult(new PermissionResult(true, false));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // commitNow adds the fragment synchronously, so its onCreate and the system request run
        // before this method returns.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission_request").commitNow();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback<PermissionResult> callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // These fields are set only by request and are not saved, so a fragment the system
            // recreates has them null and removes itself instead of asking.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            // The request code is not checked when the result arrives.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            // An empty result array counts as refused.
            boolean granted = grantResults.length > 0;
            boolean askAgain = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // askAgain turns true if any refused permission may still show a rationale;
                    // one refused for good gives false.
                    askAgain |= shouldShowRequestPermissionRationale(names[i]);
                }
            }
            // The fragment removes itself before reporting, so each request leaves no fragment
            // behind.
            getParentFragmentManager().beginTransaction().remove(this).commit();
            callback.onResult(new PermissionResult(granted, askAgain));
        }
    }
}
