/*
 * A plain Dialog subclass adding nothing beyond the platform Dialog for its context.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Upgrade progress dialog; nothing opens it yet.
 */
public class UpgradeProgressDialog extends Dialog {

    public UpgradeProgressDialog(Context context) {
        super(context);
    }
}
