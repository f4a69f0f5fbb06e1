// Stand-in for Google Analytics' GoogleAnalytics (no network; a client id kept in preferences).
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Google Analytics' GoogleAnalytics. Nothing is sent anywhere. The client id is a
 * random UUID made on first use and kept in the app's preferences ("google_analytics",
 * "client_id"), so every tracker of the install reports the same one. There is one instance per
 * application.
 */
public final class GoogleAnalytics {
    public static final String PREFS_NAME = "google_analytics";
    public static final String CLIENT_ID_KEY = "client_id";

    private static GoogleAnalytics instance = null;

    public final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    /** The configuration resource is not read. */
    public Tracker newTracker(int configResId) {
        return new Tracker(clientId());
    }

    synchronized String clientId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(CLIENT_ID_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(CLIENT_ID_KEY, id).commit();
        }
        return id;
    }
}
