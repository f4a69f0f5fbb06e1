// Stand-in for androidx.core's LocaleListCompat: a locale list built from language tags by the
// platform's LocaleList, with sEmptyLocaleList as the empty list. The game reads mImpl and builds
// lists with the constructor, which the served library keeps private.
package androidx.core.os;

import android.os.LocaleList;

public final class LocaleListCompat {
   public static final LocaleListCompat sEmptyLocaleList = new LocaleListCompat(new LocaleListPlatformWrapper(LocaleList.getEmptyLocaleList()));

   public final LocaleListPlatformWrapper mImpl;

   public LocaleListCompat(LocaleListPlatformWrapper mImpl) {
      this.mImpl = mImpl;
   }

   // Comma-separated language tags; null or empty gives the empty list.
   public static LocaleListCompat forLanguageTags(String languageTags) {
      if (languageTags == null || languageTags.isEmpty()) {
         return sEmptyLocaleList;
      }
      return new LocaleListCompat(new LocaleListPlatformWrapper(LocaleList.forLanguageTags(languageTags)));
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof LocaleListCompat && this.mImpl.equals(((LocaleListCompat) other).mImpl);
   }

   @Override
   public int hashCode() {
      return this.mImpl.hashCode();
   }
}
