package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform's ConsentRequestParameters: whether the user is tagged
 * as under the age of consent, and the debug settings, if any.
 */
public class ConsentRequestParameters {
   private final boolean tagForUnderAgeOfConsent;
   final ConsentDebugSettings consentDebugSettings;

   private ConsentRequestParameters(boolean tagForUnderAgeOfConsent, ConsentDebugSettings consentDebugSettings) {
      this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
      this.consentDebugSettings = consentDebugSettings;
   }

   public static class Builder {
      private boolean tagForUnderAgeOfConsent;
      private ConsentDebugSettings consentDebugSettings;

      public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
         this.tagForUnderAgeOfConsent = underAgeOfConsent;
         return this;
      }

      /** Null: no debug settings. */
      public Builder setConsentDebugSettings(ConsentDebugSettings consentDebugSettings) {
         this.consentDebugSettings = consentDebugSettings;
         return this;
      }

      public ConsentRequestParameters build() {
         return new ConsentRequestParameters(tagForUnderAgeOfConsent, consentDebugSettings);
      }
   }
}
