package h4;

import android.os.Bundle;

/**
 * Stand-in for the Google ID library's GoogleIdTokenCredential: the account's id ({@link #c},
 * its e-mail address) and the id token ({@link #b}) read from a credential's data.
 */
public final class c_2 {
   public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
   public static final String BUNDLE_KEY_ID = "id";
   public static final String BUNDLE_KEY_ID_TOKEN = "id_token";

   public final String b;
   public final String c;

   c_2(String id, String idToken) {
      this.c = id;
      this.b = idToken;
   }

   /** Throws IllegalArgumentException when the data holds no id or no id token. */
   public static c_2 a(Bundle data) {
      String id = data.getString(BUNDLE_KEY_ID);
      String idToken = data.getString(BUNDLE_KEY_ID_TOKEN);
      if (id == null || idToken == null) {
         throw new IllegalArgumentException("The credential data holds no Google id token");
      }
      return new c_2(id, idToken);
   }
}
