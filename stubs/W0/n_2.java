package W0;

import android.content.Context;

/**
 * Stand-in for the credentials library's provider factory: it finds the provider that can answer
 * a request. The only provider here is the Google one ({@link CredentialProvider}): it answers
 * requests made of Google ID options and clears credential state.
 */
public final class n_2 {
   public final Context context;

   public n_2(Context context) {
      this.context = context;
   }

   /** The provider for a request type such as "androidx.credentials.TYPE_CLEAR_CREDENTIAL_STATE". */
   public static CredentialProvider a(n_2 factory, String requestType) {
      return "androidx.credentials.TYPE_CLEAR_CREDENTIAL_STATE".equals(requestType)
            ? new CredentialProvider(factory.context) : null;
   }

   /** The provider for a credential request, or null when none of its options is a Google one. */
   public static CredentialProvider a(n_2 factory, A_2 request) {
      for (Object option : request.credentialOptions) {
         if (option instanceof h4.a_2 || option instanceof h4.b_2) {
            return new CredentialProvider(factory.context);
         }
      }
      return null;
   }
}
