package com.mbridge.msdk;

import android.content.Context;

/**
 * Stand-in for Mintegral's SDK object: keeps the consent status (1 consent, 0 none) in the
 * stand-in's preferences.
 */
public class MBridgeSDK {
   static final String PREFS = "mbridge_consent";

   public void setConsentStatus(Context context, int status) {
      context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("consent_status", status).apply();
   }
}
