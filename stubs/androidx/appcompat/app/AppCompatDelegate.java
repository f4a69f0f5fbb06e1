// Stand-in for androidx.appcompat's AppCompatDelegate: the app-locale store, whose private members
// the game reaches directly. From API 33 the application's locales live in the system LocaleManager
// (getLocaleManagerForApplication() finds it for the running application); below that the requested
// list is kept in sRequestedAppLocales and every live delegate in sActivityDelegates is asked to
// apply it.
package androidx.appcompat.app;

import android.app.ActivityThread;
import android.app.Application;
import android.app.LocaleManager;
import android.content.Context;
import android.os.LocaleList;

import androidx.collection.ArraySet;
import androidx.core.os.LocaleListCompat;

import java.lang.ref.WeakReference;

public abstract class AppCompatDelegate {
   public static LocaleListCompat sRequestedAppLocales = null;
   public static final Object sActivityDelegatesLock = new Object();
   public static final ArraySet<WeakReference<AppCompatDelegate>> sActivityDelegates = new ArraySet<>();

   // Applies the stored app locales to this delegate's activity.
   public abstract void applyAppLocales();

   // The LocaleManager of the running application, or null when there is none.
   public static Object getLocaleManagerForApplication() {
      Application application = ActivityThread.currentApplication();
      if (application == null) {
         return null;
      }
      return application.getSystemService(Context.LOCALE_SERVICE);
   }

   public static final class Api24Impl {
      public static LocaleList localeListForLanguageTags(String languageTags) {
         return LocaleList.forLanguageTags(languageTags);
      }
   }

   public static final class Api33Impl {
      public static LocaleList localeManagerGetApplicationLocales(Object localeManager) {
         return ((LocaleManager) localeManager).getApplicationLocales();
      }

      public static void localeManagerSetApplicationLocales(Object localeManager, LocaleList locales) {
         ((LocaleManager) localeManager).setApplicationLocales(locales);
      }
   }
}
