package com.lannotro.ftt;

import android.app.Application;

/**
 * The application named in the manifest. It makes the one FTTAdjustTracker, which
 * FTTAnalyticsManager.Init fills with the Adjust tokens and uses to set up Adjust.
 */
public class FTTGlobalApplication extends Application {
    public static FTTAdjustTracker adjustTracker = null;

    @Override
    public void onCreate() {
        super.onCreate();
        adjustTracker = new FTTAdjustTracker(this);
    }

    public static Object GetAdjustTracker() {
        return adjustTracker;
    }
}
