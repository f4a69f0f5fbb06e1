package com.google.ads.android.projectpam.ecpm;

import android.util.Log;

import com.google.ads.android.projectpam.cache.IlarCache;

import config.AdConfig;
import format.PamAdType;
import model.IlarSample;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

public final class EcpmCalculator {
    /**
     * These are used when no weighting factors are stored. With equal weights, the result is the
     * plain mean of the newest samples.
     */
    public static final List<Double> defaultWeights = Arrays.asList(1.0, 1.0, 1.0, 1.0, 1.0);

    public final AdConfig config; // For weighting factors
    public final TaskCompleteListener fallback; // For geo-specific fallback data
    public final IlarCache ilarCache; // For iLAR data

    public EcpmCalculator(AdConfig config, TaskCompleteListener fallback, IlarCache ilarCache) {
        this.config = config;
        this.fallback = fallback;
        this.ilarCache = ilarCache;
    }

    /**
     * Calculates eCPM using iLAR data and dynamic weighting.
     * Falls back to geo eCPM data if iLAR data is unavailable.
     */
    public Double computeEcpm(PamAdType adFormat) {
        List<IlarSample> ilarData = ilarCache.getSamples(adFormat);

        // Calculate eCPM from iLAR data if available
        if (ilarData != null && !ilarData.isEmpty()) {
            // Load the weighting factors from preferences on first use
            if (config.weightingFactors == null) {
                // With no stored value, parsing fails and is logged. The factors stay null, so
                // defaults apply below and loading is retried on the next call.
                try {
                    String json = config.prefs.getString("weighting_factors", null);
                    JSONArray array = new JSONArray(json);
                    ArrayList<Double> factors = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        factors.add(Double.valueOf(array.getDouble(i)));
                    }
                    config.weightingFactors = factors;
                } catch (Exception e) {
                    Log.e("AdMobPAMPlugin", "Error retrieving weighting factors: " + e.getMessage());
                }
            }
            List<Double> weightingFactors = config.weightingFactors;

            // If weights are missing or empty, use default weights
            if (weightingFactors == null || weightingFactors.isEmpty()) {
                Log.w("AdMobPAMPlugin", "No weighting factors configured. Using default equal weighting.");
                weightingFactors = defaultWeights;
            }

            // Only the newest samples that have a weight are used. For example, 5 weights and 3
            // samples use the first 3 weights, normalized again.
            int nSamples = Math.min(weightingFactors.size(), ilarData.size());
            List<Double> weights = normalizeWeights(weightingFactors.subList(0, nSamples));

            // Compute weighted average
            double weightedSum = 0.0;
            double weightSum = 0.0;

            for (int i = 0; i < nSamples; i++) {
                double weight = weights.get(i);
                // Flip the index so the most recent value goes to the first weight
                IlarSample sample = ilarData.get(ilarData.size() - 1 - i);
                weightedSum += weight * sample.value;
                weightSum += weight;
            }

            // Returns null if the weights add up to zero or less.
            Double computedEcpm = weightSum > 0 ? weightedSum / weightSum : null;
            Log.d("AdMobPAMPlugin", "Calculated eCPM" + computedEcpm);
            return computedEcpm;
        }

        String currentCountry = null;
        Locale locale = Locale.getDefault();
        try {
            // Gives a three-letter country code. If the lookup throws, currentCountry stays null
            // and only a null map key could match.
            String countryCode = locale.getISO3Country(); // can throw MissingResourceException
            Log.d("Locale:", countryCode);
            currentCountry = locale.getISO3Country();
        } catch (Exception ignored) {
        }
        Double fallbackData = null;
        // Fall back to geo eCPM data if iLAR data is missing
        HashMap<PamAdType, Map<String, Double>> geoEcpms = this.fallback.geoEcpms;
        // The map is the one made by TaskCompleteListener.
        if (geoEcpms.containsKey(adFormat)) {
            Map<String, Double> eCPMsPerCountry = geoEcpms.get(adFormat);
            if (eCPMsPerCountry != null && eCPMsPerCountry.containsKey(currentCountry)) {
                fallbackData = eCPMsPerCountry.get(currentCountry);
            }
        }

        if (fallbackData != null) {
            return fallbackData;
        }

        Log.d("AdMobPAMPlugin", "No iLAR or geo eCPM data available. Using default/fallback eCPM.");
        // Callers must handle null when neither iLAR nor geo data exists.
        return null;
    }

    /**
     * Normalizes weights so they sum to the number of weights.
     */
    private static List<Double> normalizeWeights(List<Double> weights) {
        if (weights == null || weights.isEmpty()) {
            return new ArrayList<>();
        }
        double sum = 0;
        for (Double weight : weights) {
            sum += weight;
        }
        List<Double> normalizedWeights = new ArrayList<>();
        // Scales the weights so they sum to their count, e.g. [2,1,1] sums to 4, the factor is
        // 3/4, giving [1.5,0.75,0.75].
        double normalizationFactor = weights.size()/sum;
        for (Double weight : weights) {
            normalizedWeights.add(weight * normalizationFactor);
        }
        return normalizedWeights;
    }
}
