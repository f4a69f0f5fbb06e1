/*
 * One untyped target field serves several roles, and each method casts it to what its interface
 * needs: an AdMobManager for paid banner events, a DelegatingSupplier for get, and a cue list for
 * the subtitle methods. Only the methods matching the stored object can be called. As a subtitle
 * it has a single event at time 0.
 */
package app.compat;

import ads.AdMobManager;

import captions.Subtitle;

import com.lannotro.ftt.FTTANR;
import com.lannotro.ftt.FTTAdSupport;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Collections;
import java.util.List;

import media.Assertions;
import supply.DelegatingSupplier;
import supply.Supplier;

public final class BannerPaidListener implements OnPaidEventListener, Subtitle, Supplier {

    public Object target;

    @Override
    public final void onPaidEvent(AdValue adValue) {
        AdMobManager banner = (AdMobManager) target;
        banner.recordRevenue(AdFormat.BANNER, adValue.getValueMicros());

        ResponseInfo ri = banner.bannerView.getResponseInfo();
        if (ri != null) {
            FTTAdSupport.setBannerAdapterName(banner, ri.getMediationAdapterClassName());
        }
        // Revenue is sent in whole currency units, e.g. 1,500,000 micros gives 1.5; with no
        // response info the adapter name is passed as an empty string.
        FTTANR.BannerPlayAnalytic(0, ri != null ? ri.getMediationAdapterClassName() : "",
                adValue.getCurrencyCode(), adValue.getValueMicros() / 1e6,
                adValue.getPrecisionType());
    }

    @Override
    public final Object get() {
        DelegatingSupplier loading = (DelegatingSupplier) target;
        if (loading == null) {
            throw new IllegalStateException();
        }
        return loading.get();
    }

    @Override
    public final List getCues(long timeUs) {
        // Times at or after 0 get the stored list; earlier times get no cues.
        if (timeUs >= 0) {
            return (List) target;
        }
        return Collections.EMPTY_LIST;
    }

    @Override
    public final long getEventTime(int timeIndex) {
        Assertions.checkArgument(timeIndex == 0);
        return 0L;
    }

    @Override
    public final int getEventTimeCount() {
        return 1;
    }

    @Override
    public final int getNextEventTimeIndex(long timeUs) {
        // Before time 0 the next event is index 0; from 0 on there is none, signalled by -1.
        if (timeUs < 0) {
            return 0;
        }
        return -1;
    }
}
