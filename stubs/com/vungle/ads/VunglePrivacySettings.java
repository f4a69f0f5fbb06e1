package com.vungle.ads;

/**
 * Stand-in for Vungle's VunglePrivacySettings: keeps the GDPR consent and the consent message
 * version it was given.
 */
public class VunglePrivacySettings {
   private static Boolean gdprStatus;
   private static String gdprMessageVersion;

   public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
      gdprStatus = optIn;
      gdprMessageVersion = consentMessageVersion;
   }

   /** Null until a status is set. */
   public static Boolean getGDPRStatus() {
      return gdprStatus;
   }
}
