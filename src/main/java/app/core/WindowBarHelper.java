package app.core;

import android.view.WindowInsetsController;

public final class WindowBarHelper {
    public static void applyBarAppearance(WindowInsetsController windowInsetsController) {
        // The same bit as flag and mask, so only that appearance bit is set and other bits keep
        // their values.
        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_TRANSPARENT_CAPTION_BAR_BACKGROUND,
                WindowInsetsController.APPEARANCE_TRANSPARENT_CAPTION_BAR_BACKGROUND);
    }
}
