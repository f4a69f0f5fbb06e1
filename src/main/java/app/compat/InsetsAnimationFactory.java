/*
 * Wraps the WindowInsetsAnimation constructor so callers can build one from an insets type mask,
 * an interpolator and a duration in milliseconds.
 */
package app.compat;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public final class InsetsAnimationFactory {

    public static void initialize() {
    }

    public static WindowInsetsAnimation createInsetsAnimation(
            int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }
}
