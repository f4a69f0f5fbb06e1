package app.core;

import android.view.WindowInsetsController;

public final class WindowBarHelper {
    public static void applyBarAppearance(WindowInsetsController windowInsetsController) {
        // Flag and mask are both 128, so only that appearance bit is set and other bits keep their
        // values.
        windowInsetsController.setSystemBarsAppearance(128, 128);
    }
}
