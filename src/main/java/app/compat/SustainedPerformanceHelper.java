/*
 * Asks the platform to run the window in sustained performance mode.
 */
package app.compat;

import android.view.Window;

public final class SustainedPerformanceHelper {

    public static void enableSustainedPerformance(Window w) {
        w.setSustainedPerformanceMode(true);
    }
}
