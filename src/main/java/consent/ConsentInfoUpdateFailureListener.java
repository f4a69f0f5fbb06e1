package consent;

import com.lannotro.ftt.FTTANR;
import com.lannotro.ftt.FTTAdSupport;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * RequestConsent's failure listener: the networks get the consent as it stands and the request ends
 * without consent.
 */
public final class ConsentInfoUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
  public ConsentInfoUpdateFailureListener(FTTAdSupport adSupport) {
    this.adSupport = adSupport;
  }

  public final FTTAdSupport adSupport;

  @Override
  public final void onConsentInfoUpdateFailure(FormError error) {
    this.adSupport.applyConsentToSdks();
    FTTANR.CompleteConsent(false);
  }
}
