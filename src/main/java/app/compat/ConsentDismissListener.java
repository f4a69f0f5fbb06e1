/*
 * Handles dismissal of the privacy consent form and reports to FTTJNI whether it closed without
 * error.
 */
package app.compat;

import com.lannotro.ftt.FTTAdSupport;
import com.lannotro.ftt.FTTJNI;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final FTTAdSupport.ConsentRunnable dismissRunnable;

    public ConsentDismissListener(FTTAdSupport.ConsentRunnable r) {
        this.dismissRunnable = r;
    }

    @Override
    public final void onConsentFormDismissed(final FormError formError) {

        FTTAdSupport.ConsentRunnable r = this.dismissRunnable;

        // An error reports failure and stops there; only a clean dismissal resumes the owner's
        // flow through continueAfterConsent.
        if (formError != null) {

            FTTJNI.PrivacyFormClosed(false);
        } else {
            FTTJNI.PrivacyFormClosed(true);
            r.owner.continueAfterConsent();
        }
    }
}
