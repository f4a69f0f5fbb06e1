package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform's ConsentRequestParameters: whether the user is tagged
 * as under the age of consent.
 */
public class ConsentRequestParameters {
   private final boolean tagForUnderAgeOfConsent;

   private ConsentRequestParameters(boolean tagForUnderAgeOfConsent) {
      this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
   }

   public boolean isTagForUnderAgeOfConsent() {
      return tagForUnderAgeOfConsent;
   }

   public static class Builder {
      private boolean tagForUnderAgeOfConsent;

      public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
         this.tagForUnderAgeOfConsent = underAgeOfConsent;
         return this;
      }

      public ConsentRequestParameters build() {
         return new ConsentRequestParameters(tagForUnderAgeOfConsent);
      }
   }
}
