package display;

import android.view.WindowManager;

/**
 * API 30 and later: the window always extends into display cutouts, on every edge.
 */
public final class InsetsHelperApi30 {
   public static void configure(WindowManager.LayoutParams attrs) {
      attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
   }
}
