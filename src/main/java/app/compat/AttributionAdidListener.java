/*
 * Receives the advertising ID that Adjust reads asynchronously. It copies that ID into the config
 * of the analytics manager's recorder, together with the attribution's tracker name, its network
 * and a combined campaign string.
 */
package app.compat;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAdidReadListener;
import com.lannotro.ftt.FTTAnalyticsManager;

import app.core.AnalyticsRecorder;

public final class AttributionAdidListener implements OnAdidReadListener {
    public final AdjustAttribution attribution;
    public final FTTAnalyticsManager manager;

    public AttributionAdidListener(AdjustAttribution att, FTTAnalyticsManager mgr) {
        this.attribution = att;
        this.manager = mgr;
    }

    @Override
    public final void onAdidRead(final String adid) {
        // The attribution and manager were captured at construction, so the values written are
        // those of the change that created this listener.
        AdjustAttribution att = this.attribution;
        FTTAnalyticsManager mgr = this.manager;


        String campaign = att.campaign;
        String adgroup = att.adgroup;

        // Joins campaign and ad group with "::", e.g. "spring" and "video" give "spring::video"; a
        // null part appears as the text "null".
        String trackerCombined = campaign + "::" + adgroup;
        String trackerName = att.trackerName;
        String network = att.network;


        AnalyticsRecorder tracker = mgr.awsEvents;
        // Without a recorder the attribution is dropped; ready is set only after every field is
        // filled.
        if (tracker != null) {
            AnalyticsRecorder.RecorderConfig info = tracker.config;
            info.trackerName = trackerName;
            info.network = network;
            info.campaign = trackerCombined;
            info.adid = adid;
            info.ready = true;
        }
    }
}
