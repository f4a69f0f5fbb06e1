package W0;

import android.os.Bundle;

/**
 * Stand-in for the credentials library's Credential: a credential's type and its data
 * ({@link #a}), which the credential's own library reads (h4.c_2 for a Google ID token).
 */
public final class Credential {
   public final String type;
   public final Bundle a;

   public Credential(String type, Bundle data) {
      this.type = type;
      this.a = data;
   }
}
