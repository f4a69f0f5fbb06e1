/*
 * When the privacy form is dismissed, tells FTTJNI whether it closed without error. Consent is
 * reapplied to the SDKs only on success, and only after that native call.
 */
package app.core;

import com.lannotro.ftt.FTTAdSupport;
import com.lannotro.ftt.FTTJNI;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class PrivacyFormListener implements ConsentForm.OnConsentFormDismissedListener {
  public PrivacyFormListener(FTTAdSupport owner) {
    this.owner = owner;
  }

  public final FTTAdSupport owner;

  @Override
  public final void onConsentFormDismissed(FormError error) {
    FTTAdSupport adSupport = this.owner;
    if (error != null) {
      FTTJNI.PrivacyFormClosed(false);
    } else {
      FTTJNI.PrivacyFormClosed(true);
      adSupport.applyConsentToSdks();
    }
  }
}
