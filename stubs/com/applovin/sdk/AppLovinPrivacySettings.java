package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin's AppLovinPrivacySettings: keeps the user's consent in the stand-in's
 * preferences.
 */
public class AppLovinPrivacySettings {
   static final String PREFS = "applovin_privacy_settings";

   public static void setHasUserConsent(boolean hasUserConsent, Context context) {
      context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("has_user_consent", hasUserConsent).apply();
   }
}
