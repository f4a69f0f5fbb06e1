// Stand-in for androidx.core's device performance class (under its obfuscated name b_2): a holds
// the media performance class the platform reports, 0 when it declares none.
package C;

import android.os.Build;

public final class b_2 {
   public final int a;

   public b_2() {
      this.a = Build.VERSION.SDK_INT >= 31 ? Build.VERSION.MEDIA_PERFORMANCE_CLASS : 0;
   }
}
