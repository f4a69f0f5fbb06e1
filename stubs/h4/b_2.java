package h4;

/**
 * Stand-in for the Google ID library's GetSignInWithGoogleOption: the "Sign in with Google"
 * request for a server client id, open to every Google account on the device.
 */
public final class b_2 {
   public final String serverClientId;
   public final String nonce;

   public b_2(String serverClientId, String nonce) {
      this.serverClientId = serverClientId;
      this.nonce = nonce;
   }
}
