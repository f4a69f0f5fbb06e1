// Stand-in for androidx.core's LocaleListCompat (under its obfuscated name g_2): a locale list
// built from language tags by the platform's LocaleList, with b as the empty list.
package B;

import android.os.LocaleList;

public final class g_2 {
   public static final g_2 b = new g_2(new q_2(LocaleList.getEmptyLocaleList()));

   public final q_2 a;

   public g_2(q_2 a) {
      this.a = a;
   }

   // Comma-separated language tags; null or empty gives the empty list.
   public static g_2 b(String languageTags) {
      if (languageTags == null || languageTags.isEmpty()) {
         return b;
      }
      return new g_2(new q_2(LocaleList.forLanguageTags(languageTags)));
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof g_2 && this.a.equals(((g_2) other).a);
   }

   @Override
   public int hashCode() {
      return this.a.hashCode();
   }
}
