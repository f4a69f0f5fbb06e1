package com.google.ads.android.projectpam.ecpm;

import java.util.HashMap;

/**
 * Holds the geo eCPM map that EcpmCalculator falls back on. The Task-completion part that shared
 * this class is library code and stays out of the build.
 */
public final class TaskCompleteListener {
    // The geo eCPM map
    public final Object continuation;

    public TaskCompleteListener() {
        continuation = new HashMap<>();
    }
}
