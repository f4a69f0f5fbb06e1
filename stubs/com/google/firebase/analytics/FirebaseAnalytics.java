// Stand-in for Firebase Analytics' FirebaseAnalytics (no network; keeps what it is given).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Analytics' FirebaseAnalytics. Nothing is sent anywhere: every logged event
 * is kept with a copy of its parameters in {@link #events}, and the last collection switch in
 * {@link #collectionEnabled} (null until set), where a run can read them back. There is one
 * instance per application, so a new application starts with an empty one.
 */
public final class FirebaseAnalytics {
    /** Parameter names the code puts in event bundles. */
    public static final class Param {
        public static final String AD_FORMAT = "ad_format";
        public static final String AD_PLATFORM = "ad_platform";
        public static final String AD_SOURCE = "ad_source";
        public static final String AD_UNIT_NAME = "ad_unit_name";
        public static final String CURRENCY = "currency";
        public static final String VALUE = "value";
    }

    /** One logged event: its name and its parameters. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private static FirebaseAnalytics instance = null;

    public final Context context;
    public final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<LoggedEvent>());
    public volatile Boolean collectionEnabled = null;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        events.add(new LoggedEvent(name, params != null ? new Bundle(params) : null));
    }
}
