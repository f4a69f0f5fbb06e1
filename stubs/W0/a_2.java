package W0;

/**
 * Stand-in for the credentials library's ClearCredentialStateRequest: asks providers to forget
 * this app's sign-in state.
 */
public final class a_2 {
   public a_2() {
   }
}
