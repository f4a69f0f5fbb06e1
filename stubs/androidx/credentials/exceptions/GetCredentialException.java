package androidx.credentials.exceptions;

/**
 * Stand-in for the credentials library's GetCredentialException: a credential request failed;
 * {@link #getType()} names the kind of failure.
 */
public abstract class GetCredentialException extends Exception {
   private final String type;

   protected GetCredentialException(String type, CharSequence errorMessage) {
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
