/*
 * Handles a paid event for a rewarded ad. It reports the value through the manager's pingBack,
 * logs a paid impression with the ad's adapter and unit ID, sends the revenue to Adjust, and keeps
 * the latest figures in slot 0 of the manager's arrays.
 */
package app.compat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.lannotro.ftt.FTTAdSupport;
import com.lannotro.ftt.RewardedAdCallback;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class RewardedPaidListener implements OnPaidEventListener {

    public final RewardedAdCallback rewardedHolder;

    public RewardedPaidListener(final RewardedAdCallback rewardedHolder) {
        this.rewardedHolder = rewardedHolder;
    }

    @Override
    public final void onPaidEvent(final AdValue adValue) {
        this.rewardedHolder.manager.pingBack(AdFormat.REWARDED, adValue.getValueMicros());
        // The rewarded ad and its response info must exist here, since both are read without a
        // null check.
        FTTAdSupport.logPaidImpression(this.rewardedHolder.manager, adValue,
                this.rewardedHolder.manager.rewardedAd.getResponseInfo().getMediationAdapterClassName(),
                "Rewarded", this.rewardedHolder.manager.rewardedAd.getAdUnitId());
        final AdjustAdRevenue adRev = new AdjustAdRevenue("admob_sdk");
        // Adjust receives whole currency units, e.g. 1,200,000 micros becomes 1.2.
        adRev.setRevenue(adValue.getValueMicros() / 1000000., adValue.getCurrencyCode());
        Adjust.trackAdRevenue(adRev);


        this.rewardedHolder.manager.precisions[0] = adValue.getPrecisionType();
        this.rewardedHolder.manager.networkNames[0] = this.rewardedHolder.manager.rewardedAd.getResponseInfo().getMediationAdapterClassName();
        this.rewardedHolder.manager.currencyCodes[0] = adValue.getCurrencyCode();
        this.rewardedHolder.manager.adValues[0] = (double) adValue.getValueMicros() / 1000000.0f;
    }
}
