// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (no network; keeps what it is given).
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Crashlytics' FirebaseCrashlytics. Nothing is sent anywhere: the logs, the
 * custom keys (with their values as given), the user id and the last collection switch (null until
 * set) are kept in public fields where a run can read them back.
 */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
    public final Map<String, Object> customKeys = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    public volatile String userId = null;
    public volatile Boolean collectionEnabled = null;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        logs.add(message);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, int value) {
        customKeys.put(key, value);
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
