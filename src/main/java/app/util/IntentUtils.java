/*
 * Copies every extra from one intent into another, and does nothing when the source or its extras
 * are null.
 */
package app.util;

import android.content.Intent;

public final class IntentUtils {

    /**
     * Copies the extras of one intent into another.
     */
    public static void copyParams(Intent from, Intent to) {
        if (from != null && from.getExtras() != null) {
            to.putExtras(from.getExtras());
        }
    }
}
