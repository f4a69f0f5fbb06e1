package W0;

import android.content.Context;

/**
 * Stand-in for the credentials library's CredentialManager: it holds the context ({@link #a})
 * through which providers are found.
 */
public final class k_2 {
   public final Context a;

   public k_2(Context context) {
      this.a = context;
   }
}
