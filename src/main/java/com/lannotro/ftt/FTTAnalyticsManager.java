/*
 * Routes game analytics to several back ends: an AnalyticsRecorder for queued event records,
 * Firebase Analytics for named events, and the Adjust SDK for attribution, purchases and
 * data-sharing consent. awsEvents and firebaseAnalytics stay null until assigned, and the methods
 * that use them skip that work while they are null. Init stores the Adjust tokens that LogPurchase
 * later reads and starts the SDK, so it has to run once the Adjust tracker exists. Records queued
 * by LogKinesisEvent or CheckInstallSourceEvent are sent by SubmitAWSEvents, which LogKinesisEvent
 * reaches through a five-minute throttle gated by the recorder's enabled flag.
 */
package com.lannotro.ftt;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustDeeplink;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.LogLevel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.compat.AttributionListener;
import app.core.AnalyticsRecorder;

import java.sql.Timestamp;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FTTAnalyticsManager {
    public AnalyticsRecorder awsEvents = null;
    public FirebaseAnalytics firebaseAnalytics = null;
    /**
     * Static, so the throttle window is shared by every instance; the starting 0 lets the first
     * throttled submit through.
     */
    public static long lastSubmitTime = 0;
    /**
     * Set by Init; together with testhookCrashlyticsDisabled it decides crash-reporting
     * collection.
     */
    public boolean isSandbox = false;
    public boolean testhookCrashlyticsDisabled = false;

    public FTTAnalyticsManager() {
    }

    /**
     * Needs FTTMainActivity.instance to be set; until this runs, Firebase logging in
     * LogCustomEvent and the collection toggle are skipped.
     */
    public void EnableFirebaseAnalytics() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(FTTMainActivity.instance.getApplicationContext());
    }

    public void EnableFirebaseAnalyticsDataCollection(boolean bEnable) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setAnalyticsCollectionEnabled(bEnable);
        }
    }

    public void AddCrashlyticsLog(String event) {
    }

    public void AddCrashlyticsException(String event) {
    }

    public void ForceCrash()
    {
    }

    public void SetCrashlyticsUserID(String userID)
    {
    }

    public void SetCrashlyticsCustomKey(String key, String value)
    {
    }

    public void SetCrashlyticsCustomKey(String key, int value)
    {
    }

    /**
     * The recorder's enabled flag is what submitAWSEventsThrottled checks, so refusing the terms
     * stops throttled submissions while LogKinesisEvent can still queue records.
     */
    public void SetTOSAccepted(boolean bAccepted) {
        if (awsEvents != null) {
            awsEvents.enabled = bAccepted;
        }
    }

    public void SetTesthookCrashlyticsDisabled(boolean set) {
        testhookCrashlyticsDisabled = set;
    }

    /**
     * Sends without throttling; submitAWSEventsThrottled is the rate-limited path.
     */
    public void SubmitAWSEvents() {
        if (awsEvents != null) {
            awsEvents.trySubmit();
        }
    }

    public void UpdateCrashlyticsCrashReporting() {
        boolean enabled = true;

        // Crash reporting is only switched off for sandbox builds with the testhook set.
        if (testhookCrashlyticsDisabled && isSandbox) {
            enabled = false;
        }

        setCrashlyticsCollectionEnabled(enabled);
    }

    public void setCrashlyticsCollectionEnabled(boolean bEnabled )
    {
    }

    /**
     * Queues only when the recorder has a firehose recorder, but attempts a throttled submit
     * either way, so records queued earlier can still go out.
     */
    public void LogKinesisEvent(String eventData) {
        if (awsEvents != null) {
            if (awsEvents.firehoseRecorder != null) {
                awsEvents.queueRecord(eventData);
            }
            submitAWSEventsThrottled();
        }
    }

    /**
     * One-shot: once the recorder's config is marked ready, this queues an INSTALL_SOURCE record,
     * pretty-printed with a four-space indent, and clears ready, so later calls return false until
     * ready is set again. The flag is cleared and true is returned even when the JSON is null or
     * fails to serialise.
     */
    public boolean CheckInstallSourceEvent() {
        boolean eventSent = false;
        if (awsEvents != null) {
            AnalyticsRecorder.RecorderConfig installSource = awsEvents.config;
            if (installSource.ready) {
                JSONObject event = AnalyticsRecorder.buildEventJson("INSTALL_SOURCE", installSource.trackerName,
                        installSource.network, installSource.campaign, installSource.adid);
                if (event != null) {
                    try {
                        awsEvents.queueRecord(event.toString(4));
                    } catch (JSONException e) {
                    }
                }
                installSource.ready = false;
                eventSent = true;
            }
        }
        return eventSent;
    }

    /**
     * Returns null when no recorder is attached; GetInstallSourceCampaignName behaves the same
     * way.
     */
    public String GetInstallSourceTrackerName() {
        if (awsEvents != null) {
            return awsEvents.config.trackerName;
        }
        return null;
    }

    public String GetInstallSourceCampaignName() {
        if (awsEvents != null) {
            return awsEvents.config.campaign;
        }
        return null;
    }

    /**
     * Submits at most once per 5*60*1000 = 300000 ms. Example: with lastSubmitTime at 1000000, a
     * call at 1250000 is skipped (the difference is 250000), and a call at 1300001 submits and
     * moves lastSubmitTime to 1300001. The timestamp also advances when awsEvents is null, where
     * SubmitAWSEvents does nothing.
     */
    public final void submitAWSEventsThrottled() {
        if(awsEvents == null || awsEvents.enabled)
        {
            Date date = new Date();
            Timestamp currentTime = new Timestamp(date.getTime());

            if((currentTime.getTime() - lastSubmitTime) > (5*60*1000))
            {
                SubmitAWSEvents();
                lastSubmitTime = currentTime.getTime();
            }
        }
    }

    /**
     * Firebase events carry an empty parameter bundle. A label is read only when its flag is set
     * (and, for Firebase, when the instance exists), so a null label in that case throws, and an
     * empty label skips that back end.
     */
    public void LogCustomEvent(boolean bSendToAppsFlyer, boolean bSendToFirebase, boolean bSendToAdjust, String FirebaseLabel, String AdjustLabel)
    {
        if (bSendToFirebase && firebaseAnalytics != null && FirebaseLabel.length() > 0) {
            final Bundle params = new Bundle();
            firebaseAnalytics.logEvent(FirebaseLabel, params);
        }
        if (bSendToAdjust && AdjustLabel.length() > 0) {
            FTTAdjustTracker adjustTracker = (FTTAdjustTracker) FTTGlobalApplication.GetAdjustTracker();
            if (adjustTracker != null) {
                adjustTracker.TrackEvent(AdjustLabel);
            }
        }
    }

    /**
     * Storing the sandbox flags first makes UpdateCrashlyticsCrashReporting see the new values.
     * Without an Adjust tracker, only those flags and the stream name are applied.
     */
    public void Init(
            String kinesisStreamName,
            String adjustAppToken, String adjustSubscriptionEventToken,
            String appsflyerDebugKey, String appsflyerProdKey,
            String gmsAppId, String gmsDatabaseUrl, String gmsProjectId, boolean isSandboxArg, boolean testhookCrashlyticsDisabledArg) {
        isSandbox = isSandboxArg;
        testhookCrashlyticsDisabled = testhookCrashlyticsDisabledArg;
        UpdateCrashlyticsCrashReporting();

        if (awsEvents != null) {
            awsEvents.streamName = kinesisStreamName;
        }

        FTTAdjustTracker adjustTracker = (FTTAdjustTracker) FTTGlobalApplication.GetAdjustTracker();
        if (adjustTracker != null) {
            adjustTracker.appToken = adjustAppToken;
            adjustTracker.subscriptionEventToken = adjustSubscriptionEventToken;
            Application application = adjustTracker.application;
            // Attaches the client ID of a new Google Analytics tracker as the global partner
            // parameter "cid", so Adjust traffic carries it.
            Adjust.addGlobalPartnerParameter("cid", GoogleAnalytics.getInstance(application).newTracker(0).get("&cid"));
            String environment = isSandboxArg ? "sandbox" : "production";
            AdjustConfig config = new AdjustConfig(application, adjustTracker.appToken, environment);
            if (isSandboxArg) {
                config.setLogLevel(LogLevel.VERBOSE);
            }
            config.setOnAttributionChangedListener(new AttributionListener());
            // Disabling before initSdk means the SDK starts out disabled; EnableAdjust is the
            // method here that passes an enable flag on to the tracker.
            Adjust.disable();
            Adjust.initSdk(config);
            application.registerActivityLifecycleCallbacks(new FTTAdjustTracker.AdjustLifecycleCallbacks());
            // The launching intent's data URI, which may be null, is handed to Adjust as a deep
            // link.
            Uri data = FTTMainActivity.instance.getIntent().getData();
            Adjust.processDeeplink(new AdjustDeeplink(data), application.getApplicationContext());
        }
    }

    /**
     * Every purchase is sent under the subscription event token stored by Init, with revenue and
     * currency looked up for the SKU. The lookups run even when there is no tracker.
     */
    public void LogPurchase(String sku) {
        FTTAdjustTracker adjustTracker = (FTTAdjustTracker) FTTGlobalApplication.GetAdjustTracker();

        double revenueValue = FTTIAP.GetRevenueValue(sku);
        String currencyCode = FTTIAP.GetCurrencyCode(sku);

        if (adjustTracker != null) {
            AdjustEvent event = new AdjustEvent(adjustTracker.subscriptionEventToken);
            event.setRevenue(revenueValue, currencyCode);
            Adjust.trackEvent(event);
        }
    }

    /**
     * Consent goes out as one third-party-sharing record with three "google_dma" granular options,
     * each "1" for true and "0" for false.
     */
    public void AdjustAllowShareData(boolean allowShareData, boolean isEEA, boolean allowAdPersonalization, boolean allowAdUserData) {
        FTTAdjustTracker adjustTracker = (FTTAdjustTracker) FTTGlobalApplication.GetAdjustTracker();
        if (adjustTracker != null) {
            AdjustThirdPartySharing sharing = new AdjustThirdPartySharing(allowShareData);
            sharing.addGranularOption("google_dma", "eea", isEEA ? "1" : "0");
            sharing.addGranularOption("google_dma", "ad_personalization", allowAdPersonalization ? "1" : "0");
            sharing.addGranularOption("google_dma", "ad_user_data", allowAdUserData ? "1" : "0");
            Adjust.trackThirdPartySharing(sharing);
        }
    }
    public void EnableAdjust(boolean bEnable) {
        FTTAdjustTracker adjustTracker = (FTTAdjustTracker) FTTGlobalApplication.GetAdjustTracker();
        if (adjustTracker != null) {
            adjustTracker.EnableAdjust(bEnable);
        }
    }
}
