package com.google.ads.android.projectpam.cache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lannotro.ftt.FTTMainActivity;

import config.AdConfig;
import format.PamAdType;
import model.IlarSample;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public final class IlarCache {
    public final SharedPreferences prefs;
    public final Gson gson;
    public final AdConfig config;

    public IlarCache(FTTMainActivity ftaMainActivity, AdConfig config) {
        this.prefs = ftaMainActivity.getSharedPreferences("AdMobPAMILARCache", Context.MODE_PRIVATE);
        this.config = config;

        this.gson = new GsonBuilder().create();
    }

    /**
     * The paid value arrives in micros and is stored per thousand impressions, as an eCPM, e.g.
     * 1500 becomes 1.5. Only an exact zero is dropped.
     */
    public void addSample(PamAdType adFormat, long valueMicros) {
        double ecpm = valueMicros / 1000.0;
        if (ecpm == 0)
            return;
        try {
            List<IlarSample> samples = this.getSamples(adFormat);
            if (samples == null)
                samples = new LinkedList<>();

            // Keeps a rolling window: the oldest sample sits at index 0 and is evicted before the
            // newest is appended at the end.
            if (samples.size() >= this.config.maxSamples) {
                samples.remove(0);
            }

            samples.add(new IlarSample(ecpm));
            String jsonData = this.gson.toJson(samples);
            // Each format has its own preference key, its toString() value, and holds the whole
            // list as one JSON string.
            this.prefs.edit()
                    .putString(adFormat.toString(), jsonData)
                    .apply();
        } catch (Exception e) {
            Log.e("AdMobPAMPlugin", "Error adding iLAR data for format " + adFormat + ":" + e.getMessage());
        }
    }

    /**
     * Get the list of stored iLAR samples for the specified ad format.
     * @param adFormat - The ad format to be retrieved.
     * @return - The list of samples, or null if none are stored.
     */
    public List<IlarSample> getSamples(PamAdType adFormat) {
        // Callers treat null as "no samples". A missing key and a failed parse both end up here.
        try {
            String jsonData = this.prefs.getString(adFormat.toString(), null);
            Log.d("AdMobPAMPlugin", "JSON for format " + adFormat + ":" + jsonData);

            if (jsonData != null) {
                Type listType = new IlarListType().getType();
                return this.gson.fromJson(jsonData, listType);
            }
        } catch (Exception e) {
            Log.e("AdMobPAMPlugin", "Error retrieving iLAR data: " + e.getMessage());
        }

        // Return null if no data is found or an error occurs
        return null;
    }
}
