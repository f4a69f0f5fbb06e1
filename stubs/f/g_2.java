// Stand-in for androidx.appcompat's AppCompatDelegate (under its obfuscated name g_2): the
// app-locale store. From API 33 the application's locales live in the system LocaleManager (h()
// finds it for the running application); below that the requested list is kept in c and every
// live delegate in g_4 is asked to apply it.
package f;

import android.app.ActivityThread;
import android.app.Application;
import android.app.LocaleManager;
import android.content.Context;
import android.os.LocaleList;

import java.lang.ref.WeakReference;

public abstract class g_2 {
   public static B.g_2 c = null;
   public static final Object h = new Object();
   public static final r.b_2<WeakReference<g_2>> g_4 = new r.b_2<>();

   // Applies the stored app locales to this delegate's activity.
   public abstract void d();

   // The LocaleManager of the running application, or null when there is none.
   public static Object h() {
      Application application = ActivityThread.currentApplication();
      if (application == null) {
         return null;
      }
      return application.getSystemService(Context.LOCALE_SERVICE);
   }

   public static final class a_2 {
      public static LocaleList a(String languageTags) {
         return LocaleList.forLanguageTags(languageTags);
      }
   }

   public static final class b_2 {
      public static LocaleList a(Object localeManager) {
         return ((LocaleManager) localeManager).getApplicationLocales();
      }

      public static void b(Object localeManager, LocaleList locales) {
         ((LocaleManager) localeManager).setApplicationLocales(locales);
      }
   }
}
