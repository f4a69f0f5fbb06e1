package W0;

import java.util.List;

/**
 * Stand-in for the credentials library's GetCredentialRequest: the credential options asked for
 * (Google ID options, h4.a_2 and h4.b_2).
 */
public final class A_2 {
   public final List<?> credentialOptions;

   public A_2(List<?> credentialOptions) {
      this.credentialOptions = credentialOptions;
   }
}
