package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdLoadCallback: told the loaded full-screen ad or the load's
 * error. Each does nothing unless overridden.
 */
public abstract class AdLoadCallback<AdT> {
   public void onAdLoaded(AdT ad) {
   }

   public void onAdFailedToLoad(LoadAdError loadAdError) {
   }
}
