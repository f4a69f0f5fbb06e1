/*
 * Adds a custom targeting value to ad requests, chosen from an estimated eCPM, and records paid
 * values as samples in a cache. initialiseSdks builds the PamManager with its config, cache, eCPM
 * estimator and range cache. It must run before configureRequest, UpdateAdMobProCPM or pingBack,
 * because all three read pamManager without a null check. pamEnabled gates only configureRequest.
 * The AdFormat to PamAdType mapping is written out twice, in configureRequest and in pingBack, so
 * a change to one must be made in both.
 */
package app.ads;

import android.util.Log;

import com.lannotro.dls7.MainActivity;
import com.lannotro.ftt.FTTAdSupport;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.ads.android.projectpam.cache.IlarCache;
import com.google.ads.android.projectpam.ecpm.EcpmCalculator;
import com.google.ads.android.projectpam.ecpm.EcpmRangeCache;
import com.google.ads.android.projectpam.ecpm.TaskCompleteListener;

import config.AdConfig;
import format.PamAdType;
import pam.PamManager;

public final class AdMobPamAdSupport extends FTTAdSupport {
  /**
   * Set through SetAdMobProEnabled and false by default; while false, configureRequest leaves the
   * builder untouched.
   */
  public boolean pamEnabled;
  /**
   * Null until initialiseSdks assigns it.
   */
  public PamManager pamManager;

  @Override
  public final void SetAdMobProEnabled(boolean enabled) {
    pamEnabled = enabled;
  }

  /**
   * Returns false only when cpmData is not valid JSON. A failure inside loadRanges is logged and
   * the method still returns true.
   */
  @Override
  public final boolean UpdateAdMobProCPM(String cpmData) {
    try {
      JSONObject cpmJson = new JSONObject(cpmData);
      EcpmRangeCache ecpmRanges = pamManager.ecpmRanges;
      try {
        ecpmRanges.loadRanges(cpmJson);
      } catch (Exception e) {
        Log.e("AdMobPAMPlugin", "Error updating eCPM range data: " + e.getMessage());
      }
    } catch (JSONException e) {
      return false;
    }
    return true;
  }

  @Override
  public final void configureRequest(AdFormat adFormat, AdRequest.Builder adRequestBuilder) {
    if (pamEnabled) {
      // Unknown formats are treated as rewarded.
      PamAdType adType;
      switch (adFormat) {
        case BANNER:
          adType = PamAdType.Banner;
          break;
        case REWARDED:
          adType = PamAdType.Rewarded;
          break;
        case INTERSTITIAL:
          adType = PamAdType.Interstitial;
          break;
        case REWARDED_INTERSTITIAL:
          adType = PamAdType.RewardedInterstitial;
          break;
        case NATIVE:
          adType = PamAdType.Native;
          break;
        case APP_OPEN_AD:
          adType = PamAdType.AppOpen;
          break;
        default:
          adType = PamAdType.Rewarded;
          break;
      }
      PamManager manager = pamManager;
      EcpmCalculator ecpmEstimator = manager.ecpmEstimator;
      String pamKey;
      // Any exception from estimating the eCPM or from turning it into a range key falls back to
      // the configured fallback key.
      try {
        Double ecpm = ecpmEstimator.computeEcpm(adType);
        Log.d("AdMobPAMPlugin", "HERE: " + ecpm);
        pamKey = manager.ecpmRanges.getRangeKey(ecpm, adType);
      } catch (Exception e) {
        Log.e("AdMobPAMPlugin", "Error getting key-value: " + e.getMessage());
        AdConfig config = manager.config;
        // The fallback is read from prefs once and kept in config.fallbackKey. If prefs has no
        // entry it stays null, and the request gets no targeting.
        if (config.fallbackKey == null) {
          config.fallbackKey = config.prefs.getString("fallback_key_value", null);
        }
        pamKey = config.fallbackKey;
      }
      if (pamKey != null) {
        String targetingKey;
        // Only the Rewarded and Interstitial types have a targeting key. For example, NATIVE maps
        // to Native, reaches the default and returns, so the key computed above is discarded.
        switch (adType) {
          case Rewarded:
            targetingKey = "DLS_And_RV";
            break;
          case Interstitial:
            targetingKey = "DLS_And_Int";
            break;
          default:
            return;
        }

        adRequestBuilder.addCustomTargeting(targetingKey, pamKey);
      }
    }
  }

  /**
   * The estimator receives the same cache instance that pingBack adds samples to, and the range
   * cache shares the same config.
   */
  @Override
  public final void initialiseSdks(final MainActivity mainActivity) {
    super.initialiseSdks(mainActivity);

    PamManager manager = new PamManager();
    AdConfig config = new AdConfig(mainActivity);
    manager.config = config;
    IlarCache cache = new IlarCache(mainActivity, config);
    manager.cache = cache;
    TaskCompleteListener ecpmSource = new TaskCompleteListener();
    manager.ecpmEstimator = new EcpmCalculator(config, ecpmSource, cache);
    manager.ecpmRanges = new EcpmRangeCache(mainActivity, config);
    // The manager is assigned before the defaults are applied, so it is in place even if applying
    // them fails.
    pamManager = manager;
    try {
      // The defaults hold a fallback_key_value entry, the same name configureRequest later looks
      // up in prefs. An error from applyConfig is logged, not thrown.
      JSONObject defaults = new JSONObject("{\"fallback_key_value\": \"Tier3\"}");
      try {
        config.applyConfig(defaults);
      } catch (Exception e) {
        Log.e("AdMobPAMPlugin", "Error initializing configuration: " + e.getMessage());
      }
    } catch (JSONException e) {
      return;
    }
  }

  /**
   * Records a paid value, in micros, for this ad format in the cache, using the same format
   * mapping as configureRequest. Cache failures are logged, not thrown.
   */
  public final void pingBack(AdFormat adFormat, long valueMicros) {
    PamManager manager = pamManager;
    PamAdType adType;
    switch (adFormat) {
      case BANNER:
        adType = PamAdType.Banner;
        break;
      case REWARDED:
        adType = PamAdType.Rewarded;
        break;
      case INTERSTITIAL:
        adType = PamAdType.Interstitial;
        break;
      case REWARDED_INTERSTITIAL:
        adType = PamAdType.RewardedInterstitial;
        break;
      case NATIVE:
        adType = PamAdType.Native;
        break;
      case APP_OPEN_AD:
        adType = PamAdType.AppOpen;
        break;
      default:
        adType = PamAdType.Rewarded;
        break;
    }
    IlarCache cache = manager.cache;
    try {
      // Samples are recorded even while pamEnabled is false.
      cache.addSample(adType, valueMicros);
    } catch (Exception e) {
      Log.e("AdMobPAMPlugin", "Error updating iLAR pingback: " + e.getMessage());
    }
  }
}
