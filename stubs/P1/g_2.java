package P1;

import android.util.Log;

import java.util.Locale;

/**
 * Stand-in for Play Core's logger: messages go to the "PlayCore" log tag, prefixed with
 * {@link #a}, the name of the part that logs.
 */
public final class g_2 {
   public final String a;

   public g_2(String name) {
      this.a = name;
   }

   public void a(String format, Object[] args) {
      if (Log.isLoggable("PlayCore", Log.INFO)) {
         Log.i("PlayCore", c(a, format, args));
      }
   }

   public static String c(String name, String format, Object[] args) {
      String message = args.length > 0 ? String.format(Locale.US, format, args) : format;
      return name + " : " + message;
   }
}
