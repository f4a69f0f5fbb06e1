// Stand-in for androidx.core's LocaleListPlatformWrapper: it holds an android.os.LocaleList and
// answers from it.
package androidx.core.os;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListPlatformWrapper {
   public final LocaleList mLocaleList;

   public LocaleListPlatformWrapper(LocaleList mLocaleList) {
      this.mLocaleList = mLocaleList;
   }

   // The locale at index, or null when the list is shorter.
   public Locale get(int index) {
      return this.mLocaleList.get(index);
   }

   // The list as comma-separated language tags.
   public String toLanguageTags() {
      return this.mLocaleList.toLanguageTags();
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof LocaleListPlatformWrapper && this.mLocaleList.equals(((LocaleListPlatformWrapper) other).mLocaleList);
   }

   @Override
   public int hashCode() {
      return this.mLocaleList.hashCode();
   }
}
