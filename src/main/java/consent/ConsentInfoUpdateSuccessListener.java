package consent;

import app.core.ConsentDismissListener;

import com.lannotro.ftt.FTTAdSupport;
import com.lannotro.ftt.FTTMainActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * RequestConsent's update listener: once the consent information is up to date, the consent form is
 * shown if the status needs one, and ConsentDismissListener finishes the request.
 */
public final class ConsentInfoUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
  public ConsentInfoUpdateSuccessListener(FTTAdSupport adSupport, int listenerId) {
    this.adSupport = adSupport;
    this.listenerId = listenerId;
  }

  public final FTTAdSupport adSupport;
  /**
   * The id the caller gives this listener (5 for RequestConsent). Nothing reads it.
   */
  public final int listenerId;

  @Override
  public final void onConsentInfoUpdateSuccess() {
    UserMessagingPlatform.loadAndShowConsentFormIfRequired(FTTMainActivity.instance, new ConsentDismissListener(this.adSupport));
  }
}
