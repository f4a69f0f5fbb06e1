package O1;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for Play review's review service client. It has a connection ({@link #a}) only when
 * the Play Store's package is installed on the device; {@link #b} is this app's package name.
 */
public final class b_2 {
   public static final String STORE_PACKAGE = "com.android.vending";
   public static final P1.g_2 c = new P1.g_2("ReviewService");

   public final P1.p_2 a;
   public final String b;

   public b_2(Context context) {
      this.b = context.getPackageName();
      P1.p_2 connection = null;
      try {
         context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
         connection = new P1.p_2(context, c, "ReviewService");
      } catch (PackageManager.NameNotFoundException e) {
         // No store: no connection.
      }
      this.a = connection;
   }
}
