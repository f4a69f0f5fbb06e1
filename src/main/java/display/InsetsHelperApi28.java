package display;

import android.view.WindowManager;

/**
 * API 28-29: the window may extend into a display cutout on the short edges.
 */
public final class InsetsHelperApi28 {
   public static void configure(WindowManager.LayoutParams attrs) {
      attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
   }
}
