package com.google.ads.mediation.admob;

/**
 * Stand-in for Google Mobile Ads' AdMobAdapter: the class that AdMob's network extras are keyed by
 * and whose name the stand-in ads report as the adapter that filled them.
 */
public final class AdMobAdapter {
}
