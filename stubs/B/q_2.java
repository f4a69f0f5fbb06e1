// Stand-in for androidx.core's platform locale-list wrapper (under its obfuscated name q_2): it
// holds an android.os.LocaleList and answers from it.
package B;

import android.os.LocaleList;

import java.util.Locale;

public final class q_2 {
   public final LocaleList list;

   public q_2(LocaleList list) {
      this.list = list;
   }

   // The locale at index, or null when the list is shorter.
   public Locale get(int index) {
      return this.list.get(index);
   }

   // The list as comma-separated language tags.
   public String a() {
      return this.list.toLanguageTags();
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof q_2 && this.list.equals(((q_2) other).list);
   }

   @Override
   public int hashCode() {
      return this.list.hashCode();
   }
}
