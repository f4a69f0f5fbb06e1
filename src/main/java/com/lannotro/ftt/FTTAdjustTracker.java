package com.lannotro.ftt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

/**
 * Holds the Adjust tokens and the application Adjust is set up with. Adjust stays disabled after
 * Init until EnableAdjust(true).
 */
public class FTTAdjustTracker {
    public String appToken = null;
    public String subscriptionEventToken = null;
    public final Application application;

    public FTTAdjustTracker(Application application) {
        this.application = application;
    }

    /**
     * The label is the Adjust event token.
     */
    public void TrackEvent(String eventToken) {
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    public void EnableAdjust(boolean bEnable) {
        if (bEnable) {
            Adjust.enable();
        } else {
            Adjust.disable();
        }
    }

    /**
     * Tells Adjust when an activity of the app comes to the front or leaves it, so it can count
     * sessions.
     */
    public static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
