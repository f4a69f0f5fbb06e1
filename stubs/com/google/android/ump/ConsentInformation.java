package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the User Messaging Platform's ConsentInformation. The consent status is kept in the
 * app's default preferences under "UMP_consentStatus". There is no consent server: whether consent
 * is needed comes from the IAB key "IABTCF_gdprApplies" in the same preferences (1: GDPR applies).
 * Debug settings that list a test device set the geography instead (EEA: GDPR applies). An update
 * then makes the status REQUIRED, or keeps OBTAINED, where GDPR applies, and NOT_REQUIRED
 * elsewhere; its result comes on the main looper.
 */
public class ConsentInformation {
   public @interface ConsentStatus {
      int UNKNOWN = 0;
      int NOT_REQUIRED = 1;
      int REQUIRED = 2;
      int OBTAINED = 3;
   }

   public enum PrivacyOptionsRequirementStatus {
      UNKNOWN,
      NOT_REQUIRED,
      REQUIRED
   }

   public interface OnConsentInfoUpdateSuccessListener {
      void onConsentInfoUpdateSuccess();
   }

   public interface OnConsentInfoUpdateFailureListener {
      void onConsentInfoUpdateFailure(FormError formError);
   }

   static final String STATUS_KEY = "UMP_consentStatus";

   private final SharedPreferences prefs;

   ConsentInformation(Context context) {
      this.prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
   }

   public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
         final OnConsentInfoUpdateSuccessListener successListener,
         OnConsentInfoUpdateFailureListener failureListener) {
      int status = getConsentStatus();
      boolean gdprApplies = prefs.getInt("IABTCF_gdprApplies", 0) == 1;
      ConsentDebugSettings debug = params.consentDebugSettings;
      if (debug != null && !debug.getTestDeviceHashedIds().isEmpty()
            && debug.getDebugGeography() != ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED) {
         gdprApplies = debug.getDebugGeography() == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
      }
      if (!gdprApplies) {
         status = ConsentStatus.NOT_REQUIRED;
      } else if (status != ConsentStatus.OBTAINED) {
         status = ConsentStatus.REQUIRED;
      }
      setConsentStatus(status);
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            successListener.onConsentInfoUpdateSuccess();
         }
      });
   }

   public int getConsentStatus() {
      return prefs.getInt(STATUS_KEY, ConsentStatus.UNKNOWN);
   }

   void setConsentStatus(int status) {
      prefs.edit().putInt(STATUS_KEY, status).apply();
   }

   /** Ads can be requested once consent is obtained or not required. */
   public boolean canRequestAds() {
      int status = getConsentStatus();
      return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
   }

   /** Privacy options are needed wherever consent is. */
   public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
      switch (getConsentStatus()) {
         case ConsentStatus.REQUIRED:
         case ConsentStatus.OBTAINED:
            return PrivacyOptionsRequirementStatus.REQUIRED;
         case ConsentStatus.NOT_REQUIRED:
            return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
         default:
            return PrivacyOptionsRequirementStatus.UNKNOWN;
      }
   }

   /** Forgets the consent status. */
   public void reset() {
      prefs.edit().remove(STATUS_KEY).apply();
   }
}
