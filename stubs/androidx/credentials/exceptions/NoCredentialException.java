package androidx.credentials.exceptions;

/**
 * Stand-in for the credentials library's NoCredentialException: no credential on the device
 * answers the request.
 */
public final class NoCredentialException extends GetCredentialException {
   public static final String TYPE_NO_CREDENTIAL = "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL";

   public NoCredentialException(CharSequence errorMessage) {
      super(TYPE_NO_CREDENTIAL, errorMessage);
   }
}
