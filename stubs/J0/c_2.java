// Stand-in for androidx.window's WindowMetricsCalculator (under its obfuscated name c_2, with
// a_2.c the shared calculator): a(activity) gives the largest window bounds the activity's display
// allows, read from the platform's WindowManager.
package J0;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;

public final class c_2 {
   public static final class a_2 {
      public static final c_2 c = new c_2();
   }

   public static final class Bounds {
      public final int a, b, c, d;

      public Bounds(Rect rect) {
         this.a = rect.left;
         this.b = rect.top;
         this.c = rect.right;
         this.d = rect.bottom;
      }
   }

   public static final class Metrics {
      public final Bounds a;

      public Metrics(Bounds a) {
         this.a = a;
      }
   }

   public Metrics a(Activity activity) {
      Rect rect;
      if (Build.VERSION.SDK_INT >= 30) {
         rect = activity.getWindowManager().getMaximumWindowMetrics().getBounds();
      } else {
         Point size = new Point();
         activity.getWindowManager().getDefaultDisplay().getRealSize(size);
         rect = new Rect(0, 0, size.x, size.y);
      }
      return new Metrics(new Bounds(rect));
   }
}
