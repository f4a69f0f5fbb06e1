package h4;

/**
 * Stand-in for the Google ID library's GetGoogleIdOption: asks for a Google id token for a server
 * client id, optionally only from accounts already authorized for this app.
 */
public final class a_2 {
   public final String serverClientId;
   public final String nonce;
   public final boolean filterByAuthorizedAccounts;
   public final boolean autoSelectEnabled;

   public a_2(String serverClientId, String nonce, boolean filterByAuthorizedAccounts, boolean autoSelectEnabled) {
      this.serverClientId = serverClientId;
      this.nonce = nonce;
      this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
      this.autoSelectEnabled = autoSelectEnabled;
   }
}
