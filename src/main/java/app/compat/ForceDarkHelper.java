/*
 * Stops the platform from applying automatic force-dark styling to the given view.
 */
package app.compat;

import android.view.View;

public final class ForceDarkHelper {

    public static void disableForceDark(View v) {
        v.setForceDarkAllowed(false);
    }
}
