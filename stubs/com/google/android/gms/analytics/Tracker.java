// Stand-in for Google Analytics' Tracker (no network; holds its fields).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker: holds the tracker's fields by key; "&cid" is the
 * client id of the install.
 */
public class Tracker {
    private final Map<String, String> fields = new HashMap<>();

    Tracker(String clientId) {
        fields.put("&cid", clientId);
    }

    public String get(String key) {
        return fields.get(key);
    }
}
