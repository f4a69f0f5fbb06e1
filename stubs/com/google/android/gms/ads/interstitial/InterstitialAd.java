package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd. Every load is filled on the main looper; showing
 * runs the full-screen callbacks as FullScreenAd describes.
 */
public class InterstitialAd extends FullScreenAd {
   InterstitialAd(String adUnitId) {
      super(adUnitId);
   }

   public static void load(Context context, final String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback loadCallback) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
         }
      });
   }

   public void show(Activity activity) {
      present(new Runnable() {
         @Override
         public void run() {
         }
      });
   }
}
