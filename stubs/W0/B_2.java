package W0;

/**
 * Stand-in for the credentials library's GetCredentialResponse: the credential ({@link #a}) a
 * provider answered with.
 */
public final class B_2 {
   public final Credential a;

   public B_2(Credential credential) {
      this.a = credential;
   }
}
