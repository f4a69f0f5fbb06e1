package W0;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Stand-in for the Google credential provider that Google Play services puts on a device. No
 * sign-in service is rebuilt, so it makes up no credential: it answers with an id token only when
 * a Google account ("com.google") on the device already holds one for the request's server client
 * id, as an auth token of type {@link #idTokenType(String)} (a test can hand one in through the
 * AccountManager). Otherwise, and always with no Google account, it answers TYPE_NO_CREDENTIAL.
 * An option that filters by authorized accounts sees only accounts that have signed in to this
 * app before; clearing the credential state forgets them.
 */
public final class CredentialProvider {
   static final String STATE = "credential_provider_state";
   static final String AUTHORIZED = "authorized_accounts";

   private final Context context;

   public CredentialProvider(Context context) {
      this.context = context;
   }

   /** The auth token type under which an account holds its id token for a server client id. */
   public static String idTokenType(String serverClientId) {
      return "audience:server:client_id:" + serverClientId;
   }

   public void onGetCredential(final Context context, final A_2 request, CancellationSignal cancellationSignal,
         Executor executor, final j_2<B_2, GetCredentialException> callback) {
      executor.execute(new Runnable() {
         @Override
         public void run() {
            Credential credential = find(context, request);
            if (credential == null) {
               callback.a(new NoCredentialException("No credentials available"));
            } else {
               callback.onResult(new B_2(credential));
            }
         }
      });
   }

   public void onClearCredential(a_2 request, CancellationSignal cancellationSignal, Executor executor,
         final j_2<Void, ClearCredentialException> callback) {
      context.getSharedPreferences(STATE, Context.MODE_PRIVATE).edit().clear().commit();
      executor.execute(new Runnable() {
         @Override
         public void run() {
            callback.onResult(null);
         }
      });
   }

   private static Credential find(Context context, A_2 request) {
      SharedPreferences state = context.getSharedPreferences(STATE, Context.MODE_PRIVATE);
      Set<String> authorized = new HashSet<>(state.getStringSet(AUTHORIZED, new HashSet<String>()));
      AccountManager accountManager = AccountManager.get(context);
      for (Object option : request.credentialOptions) {
         String serverClientId;
         boolean authorizedOnly;
         if (option instanceof h4.a_2) {
            serverClientId = ((h4.a_2) option).serverClientId;
            authorizedOnly = ((h4.a_2) option).filterByAuthorizedAccounts;
         } else if (option instanceof h4.b_2) {
            serverClientId = ((h4.b_2) option).serverClientId;
            authorizedOnly = false;
         } else {
            continue;
         }
         for (Account account : accountManager.getAccountsByType("com.google")) {
            if (authorizedOnly && !authorized.contains(account.name)) {
               continue;
            }
            String idToken;
            try {
               idToken = accountManager.peekAuthToken(account, idTokenType(serverClientId));
            } catch (SecurityException e) {
               // The account's tokens belong to its authenticator.
               idToken = null;
            }
            if (idToken != null) {
               authorized.add(account.name);
               state.edit().putStringSet(AUTHORIZED, authorized).commit();
               Bundle data = new Bundle();
               data.putString(h4.c_2.BUNDLE_KEY_ID, account.name);
               data.putString(h4.c_2.BUNDLE_KEY_ID_TOKEN, idToken);
               return new Credential(h4.c_2.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
            }
         }
      }
      return null;
   }
}
