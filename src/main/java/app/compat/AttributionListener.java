/*
 * On each attribution change, asks Adjust for the advertising ID. It passes the new attribution
 * and the current analytics manager to AttributionAdidListener, which fills the recorder once the
 * ID arrives.
 */
package app.compat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.lannotro.ftt.FTTAnalyticsManager;
import com.lannotro.ftt.FTTMainActivity;

public final class AttributionListener implements OnAttributionChangedListener {
    public AttributionListener() {
    }

    @Override
    public final void onAttributionChanged(final AdjustAttribution attribution) {
        FTTAnalyticsManager analyticsManager = (FTTAnalyticsManager) FTTMainActivity.GetAnalyticsManager();
        Adjust.getAdid(new AttributionAdidListener(attribution, analyticsManager));
    }
}
