package F0;

/**
 * Stand-in for the code shrinker's outlined string builder: joins its parts in order.
 */
public final class a_2 {
   private a_2() {
   }

   public static String f(String a, String b, String c, String d) {
      return a + b + c + d;
   }
}
