package androidx.credentials.exceptions;

/**
 * Stand-in for the credentials library's ClearCredentialProviderConfigurationException: no
 * provider can clear the credential state.
 */
public final class ClearCredentialProviderConfigurationException extends ClearCredentialException {
   public ClearCredentialProviderConfigurationException(CharSequence errorMessage) {
      super("androidx.credentials.TYPE_CLEAR_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION", errorMessage);
   }
}
