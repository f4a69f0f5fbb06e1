package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: a banner's load and impression events. Each does
 * nothing unless overridden.
 */
public abstract class AdListener {
   public void onAdLoaded() {
   }

   public void onAdFailedToLoad(LoadAdError loadAdError) {
   }

   public void onAdImpression() {
   }
}
