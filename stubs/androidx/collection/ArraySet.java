// Stand-in for androidx.collection's ArraySet: a set kept in the platform's ArraySet.
package androidx.collection;

import java.util.Iterator;

public final class ArraySet<E> {
   public final android.util.ArraySet<E> items = new android.util.ArraySet<>();

   public Iterator<E> iterator() {
      return items.iterator();
   }
}
