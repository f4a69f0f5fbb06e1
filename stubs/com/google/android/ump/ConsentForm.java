package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform's ConsentForm: only its dismissal listener is used.
 */
public interface ConsentForm {
   interface OnConsentFormDismissedListener {
      /** Null when the form closed normally. */
      void onConsentFormDismissed(FormError formError);
   }
}
