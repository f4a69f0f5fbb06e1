/*
 * Maps an eCPM value to a named range key for each ad format and keeps the range table in
 * SharedPreferences as Gson JSON. loadRanges replaces the in-memory table from a JSON object and
 * saves it. getRangeKey reloads the saved table when the in-memory one is empty, then scans that
 * format's ranges. When no range matches, it returns a fallback key that is read once from the
 * config's preferences and then kept on the config.
 */
package com.google.ads.android.projectpam.ecpm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lannotro.ftt.FTTMainActivity;

import config.AdConfig;
import com.google.gson.reflect.TypeToken;
import format.PamAdType;
import model.EcpmRange;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class EcpmRangeCache {
    public final AdConfig config;
    public final SharedPreferences prefs;
    public final Gson gson;
    /**
     * Starts empty, and getRangeKey treats an empty map as not yet loaded and reads the saved
     * JSON.
     */
    public Map<PamAdType, Map<String, EcpmRange>> ranges = new HashMap<>();

    public EcpmRangeCache(FTTMainActivity ftaMainActivity, AdConfig config) {
        this.config = config;
        this.prefs = ftaMainActivity.getSharedPreferences("AdMobPAMEcpmRangeCache", Context.MODE_PRIVATE);

        // An open range's max is Infinity, which Gson writes only when asked to.
        this.gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
    }

    public String getRangeKey(Double ecpm, PamAdType adFormat) {

        if (this.ranges.isEmpty()) {
            String jsonData = this.prefs.getString("AdMobPAMEcpmRangeCache", null);
            TypeToken<Map<PamAdType, Map<String, EcpmRange>>> mapType = new EcpmRangeMapType();
            this.ranges = this.gson.fromJson(jsonData, mapType.getType());
            // Nothing cached yet: keep an empty map so later calls still work
            if (this.ranges == null) {
                this.ranges = new HashMap<>();
            }
        }

        if (this.ranges != null && this.ranges.containsKey(adFormat) && ecpm != null) {
            Map<String, EcpmRange> formatRanges = this.ranges.get(adFormat);

            if (formatRanges != null) {
                for (Map.Entry<String, EcpmRange> entry : formatRanges.entrySet()) {
                    // Ranges are half-open, with min included and max excluded, so for ranges
                    // [0,1) and [1,2) an eCPM of 1.0 gets the second key.
                    if (ecpm >= entry.getValue().min && ecpm < entry.getValue().max) {
                        return entry.getKey();
                    }
                }
            }
        }

        Log.d("AdMobPAMPlugin", "No matching eCPM range found. Using default/fallback range.");
        // The key is read from preferences only while it is still null, then reused from the
        // config on later calls.
        if (this.config.fallbackKey == null) {
            this.config.fallbackKey = this.config.prefs.getString("fallback_key_value", null);
        }
        return this.config.fallbackKey;
    }

    public void loadRanges(JSONObject data) throws JSONException {
        // Clearing first means a format missing from the new data loses its old ranges.
        this.ranges.clear();
        Iterator<String> keys = data.keys();

        while (keys.hasNext()) {
            String adTypeKey = keys.next();
            JSONObject adTypeRanges = data.getJSONObject(adTypeKey);
            Map<String, EcpmRange> rangesForAdType = new HashMap<>();

            Iterator<String> rangeKeys = adTypeRanges.keys();
            while (rangeKeys.hasNext()) {
                String rangeKey = rangeKeys.next();
                JSONObject rangeDetails = adTypeRanges.getJSONObject(rangeKey);
                double min = rangeDetails.getDouble("min");
                // A missing max or the literal string "infinity" makes the range open-ended, so
                // {"min":5} gives [5, Infinity); any other max must parse as a double.
                double max = rangeDetails.optString("max", "infinity").equals("infinity")
                        ? Double.POSITIVE_INFINITY
                        : rangeDetails.getDouble("max");

                rangesForAdType.put(rangeKey, new EcpmRange(min, max));
            }

            // Throws for a key that names no PamAdType constant. The ranges are then left partly
            // filled and nothing is saved.
            this.ranges.put(PamAdType.valueOf(adTypeKey), rangesForAdType);
        }

        // Saves the whole table under the single key that getRangeKey reads back.
        String jsonData = this.gson.toJson(this.ranges);
        this.prefs.edit()
                .putString("AdMobPAMEcpmRangeCache", jsonData)
                .apply();
    }
}
