package androidx.credentials.exceptions;

/**
 * Stand-in for the credentials library's ClearCredentialException: clearing the credential state
 * failed; {@link #getType()} names the kind of failure.
 */
public abstract class ClearCredentialException extends Exception {
   private final String type;

   protected ClearCredentialException(String type, CharSequence errorMessage) {
      super(errorMessage != null ? errorMessage.toString() : null);
      this.type = type;
   }

   public String getType() {
      return type;
   }

   @Override
   public String toString() {
      return getClass().getName() + " (" + type + "): " + getMessage();
   }
}
