package Q1;

import java.util.HashMap;

/**
 * Stand-in for Play review's error table: {@link #a} maps a review error code to its text and
 * {@link #b} to the name of that code on the ReviewErrorCode reference page.
 */
public final class a_2 {
   public static final HashMap<Integer, String> a = new HashMap<>();
   public static final HashMap<Integer, String> b = new HashMap<>();

   static {
      a.put(-1, "The Play Store app is either not installed or not the official version.");
      a.put(-2, "The review request is not valid.");
      a.put(-100, "The review service failed.");
      b.put(-1, "PLAY_STORE_NOT_FOUND");
      b.put(-2, "INVALID_REQUEST");
      b.put(-100, "INTERNAL_ERROR");
   }

   private a_2() {
   }
}
