/*
 * Reports a banner paid event: it pings back the value in micros, records the banner's adapter
 * name and sends the banner play analytic with value, currency and precision.
 */
package app.revenue;

import app.ads.AdMobPamAdSupport;

import com.lannotro.ftt.FTTANR;
import com.lannotro.ftt.FTTAdSupport;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * The banner's paid-event listener. Target is the ad support that loaded the banner.
 */
public final class PaidEventListener implements OnPaidEventListener {

    public final Object target;

    public PaidEventListener(FTTAdSupport target) {
        this.target = target;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        // Needs the constructor's FTTAdSupport to be an AdMobPamAdSupport; any other subclass
        // throws ClassCastException here.
        AdMobPamAdSupport adSupport = (AdMobPamAdSupport) target;
        adSupport.pingBack(AdFormat.BANNER, adValue.getValueMicros());

        ResponseInfo ri = adSupport.bannerView.getResponseInfo();
        if (ri != null) {
            FTTAdSupport.setBannerAdapterName(adSupport, ri.getMediationAdapterClassName());
        }
        // With no response info the adapter name is sent as an empty string.
        FTTANR.BannerPlayAnalytic(0, ri != null ? ri.getMediationAdapterClassName() : "",
                adValue.getCurrencyCode(), adValue.getValueMicros() / 1e6,
                adValue.getPrecisionType());
    }
}
