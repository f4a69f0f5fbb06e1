package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the User Messaging Platform's UserMessagingPlatform. The forms have no screen: a
 * form that a status needs closes at once as the user's choice, making the status OBTAINED; every
 * dismissal comes on the main looper. The privacy options form fails when privacy options are not
 * required.
 */
public class UserMessagingPlatform {
   /** The application's consent information; all of it lives in the preferences. */
   public static ConsentInformation getConsentInformation(Context context) {
      return new ConsentInformation(context.getApplicationContext());
   }

   public static void loadAndShowConsentFormIfRequired(Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
      ConsentInformation info = getConsentInformation(activity);
      if (info.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
         info.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
      }
      dismiss(listener, null);
   }

   public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
      ConsentInformation info = getConsentInformation(activity);
      if (info.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
         info.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
         dismiss(listener, null);
      } else {
         dismiss(listener, new FormError(2, "Privacy options form is not required."));
      }
   }

   private static void dismiss(final ConsentForm.OnConsentFormDismissedListener listener, final FormError error) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            listener.onConsentFormDismissed(error);
         }
      });
   }
}
