package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' FullScreenContentCallback: a full-screen ad's show events. Each
 * does nothing unless overridden.
 */
public abstract class FullScreenContentCallback {
   public void onAdShowedFullScreenContent() {
   }

   public void onAdImpression() {
   }

   public void onAdDismissedFullScreenContent() {
   }

   public void onAdFailedToShowFullScreenContent(AdError adError) {
   }
}
