package M1;

import java.util.function.Supplier;

/**
 * Stand-in for the dependency injector's lazy provider: builds its object on the first
 * {@link #a()} and returns that same object afterwards.
 */
public final class k_2<T> {
   private final Supplier<T> factory;
   private T instance;

   public k_2(Supplier<T> factory) {
      this.factory = factory;
   }

   public synchronized T a() {
      if (instance == null) {
         instance = factory.get();
      }
      return instance;
   }
}
