/*
 * Helpers for the NTSC 1953 color space, a view's focusable mode, marking a Compose view as
 * important for autofill, and testing direct sensor channel support.
 */
package compat;

import android.graphics.ColorSpace;
import android.hardware.Sensor;
import android.view.View;

import androidx.compose.ui.platform.AndroidComposeView;

public final class ViewCompat {
    public static ColorSpace getNtscColorSpace() {
        return ColorSpace.get(ColorSpace.Named.NTSC_1953);
    }

    public static void setViewFocusable(int focus, View view) {
        view.setFocusable(focus);
    }

    public static void enableAutofillImportance(AndroidComposeView view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public static boolean supportsDirectSensorChannel(Sensor sensor) {
        // Unlike SystemCompat, the channel type here is the literal 2 rather than a named
        // constant.
        return sensor.isDirectChannelTypeSupported(2);
    }
}
