/*
 * When the consent form is dismissed, applies consent to the ad SDKs in either case, then tells
 * FTTANR.CompleteConsent true if the error is null and false otherwise.
 */
package app.core;

import com.lannotro.ftt.FTTANR;
import com.lannotro.ftt.FTTAdSupport;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
  public ConsentDismissListener(FTTAdSupport adSupport) {
    this.adSupport = adSupport;
  }

  public final FTTAdSupport adSupport;

  @Override
  public final void onConsentFormDismissed(FormError error) {
    FTTAdSupport support = this.adSupport;
    if (error != null) {
      support.applyConsentToSdks();
      FTTANR.CompleteConsent(false);
    } else {
      support.applyConsentToSdks();
      FTTANR.CompleteConsent(true);
    }
  }
}
