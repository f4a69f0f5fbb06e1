// Stand-in for androidx.collection's ArraySet (under its obfuscated name b_2): a set kept in the
// platform's ArraySet, with a_2() giving its iterator.
package r;

import android.util.ArraySet;

import java.util.Iterator;

public final class b_2<E> {
   public final ArraySet<E> items = new ArraySet<>();

   public Iterator<E> a_2() {
      return items.iterator();
   }
}
