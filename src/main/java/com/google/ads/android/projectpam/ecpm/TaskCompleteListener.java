package com.google.ads.android.projectpam.ecpm;

import format.PamAdType;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the geo eCPM map that EcpmCalculator falls back on.
 */
public final class TaskCompleteListener {
    public final HashMap<PamAdType, Map<String, Double>> geoEcpms;

    public TaskCompleteListener() {
        geoEcpms = new HashMap<>();
    }
}
