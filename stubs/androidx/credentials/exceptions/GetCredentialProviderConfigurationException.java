package androidx.credentials.exceptions;

/**
 * Stand-in for the credentials library's GetCredentialProviderConfigurationException: no
 * provider can answer the credential request.
 */
public final class GetCredentialProviderConfigurationException extends GetCredentialException {
   public GetCredentialProviderConfigurationException(CharSequence errorMessage) {
      super("androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION", errorMessage);
   }
}
