package config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * PAM's configuration. Values live in the preferences; fallbackKey and weightingFactors are read
 * from them on first use and then kept here.
 */
public final class AdConfig {
    public final SharedPreferences prefs;
    public String fallbackKey;
    public List<Double> weightingFactors;
    /**
     * How many iLAR samples IlarCache keeps for each format, one for each default weight.
     */
    public int maxSamples = 5;

    public AdConfig(Context context) {
        this.prefs = context.getSharedPreferences("AdMobPAMConfig", Context.MODE_PRIVATE);
    }

    /**
     * Stores each key of the JSON as a string, e.g. "fallback_key_value" or "weighting_factors"
     * (a JSON array). The kept values are dropped so the next use reads the new ones.
     */
    public void applyConfig(JSONObject data) throws JSONException {
        SharedPreferences.Editor editor = this.prefs.edit();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            editor.putString(key, data.get(key).toString());
        }
        editor.apply();
        this.fallbackKey = null;
        this.weightingFactors = null;
    }
}
