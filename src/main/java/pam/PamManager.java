/*
 * Groups the PAM configuration, iLAR sample cache, eCPM calculator and range cache as public
 * fields, each null until something assigns it.
 */
package pam;

import com.google.ads.android.projectpam.cache.IlarCache;
import com.google.ads.android.projectpam.ecpm.EcpmCalculator;
import com.google.ads.android.projectpam.ecpm.EcpmRangeCache;

import config.AdConfig;

/**
 * Holds the PAM parts that AdMobPamAdSupport.initialiseSdks builds.
 */
public final class PamManager {
    public AdConfig config;
    public IlarCache cache;
    public EcpmCalculator ecpmEstimator;
    public EcpmRangeCache ecpmRanges;
}
