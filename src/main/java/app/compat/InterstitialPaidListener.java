/*
 * Reports each paid event of the held interstitial: it pings back the value in micros, logs the
 * paid impression with its adapter and ad unit, tracks the revenue with Adjust, and records
 * precision, network, currency and value in slot 1 of the manager's arrays. The interstitial
 * pingback is sent last. Every step reads the manager's interstitialAd, so the event must arrive
 * while that ad is still held.
 */
package app.compat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.lannotro.ftt.FTTAdSupport;
import com.lannotro.ftt.InterstitialAdCallback;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Forwards each interstitial paid event to the manager's revenue tracking and to Adjust, then sends
 * the interstitial pingback. Slot 1 of the manager's per-format arrays belongs to this format.
 */
public final class InterstitialPaidListener implements OnPaidEventListener {

    public final InterstitialAdCallback callback;

    public InterstitialPaidListener(InterstitialAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        InterstitialAdCallback inter = this.callback;
        inter.manager.pingBack(AdFormat.INTERSTITIAL, adValue.getValueMicros());
        FTTAdSupport.logPaidImpression(inter.manager, adValue, inter.manager.interstitialAd.getResponseInfo().getMediationAdapterClassName(),
                "Interstitial", inter.manager.interstitialAd.getAdUnitId());
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
        // Micros become whole currency units: 2,500,000 micros gives 2.5.
        adRevenue.setRevenue(adValue.getValueMicros() / 1e6, adValue.getCurrencyCode());
        Adjust.trackAdRevenue(adRevenue);
        inter.manager.precisions[1] = adValue.getPrecisionType();
        inter.manager.networkNames[1] = inter.manager.interstitialAd.getResponseInfo().getMediationAdapterClassName();
        inter.manager.currencyCodes[1] = adValue.getCurrencyCode();
        inter.manager.adValues[1] = adValue.getValueMicros() / 1e6;
        // Runs only after all four slot-1 values for this event are stored.
        FTTAdSupport.sendInterstitialPingback(inter.manager);
    }
}
