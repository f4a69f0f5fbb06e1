package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * Part of the Google Mobile Ads stand-in: what its InterstitialAd and RewardedAd share. Every ad is
 * filled by AdMob itself. Showing, on the main looper: the ad is shown, makes its impression,
 * reports a paid event of zero value and runs the ad's own step (a rewarded ad grants its reward);
 * then, as a second message, it is dismissed. An ad shows once; a second show fails.
 */
public abstract class FullScreenAd {
   private final String adUnitId;
   private final ResponseInfo responseInfo = new ResponseInfo(AdMobAdapter.class.getName());
   private FullScreenContentCallback fullScreenContentCallback;
   private OnPaidEventListener onPaidEventListener;
   private boolean shown;

   protected FullScreenAd(String adUnitId) {
      this.adUnitId = adUnitId;
   }

   public String getAdUnitId() {
      return adUnitId;
   }

   public ResponseInfo getResponseInfo() {
      return responseInfo;
   }

   public void setFullScreenContentCallback(FullScreenContentCallback callback) {
      this.fullScreenContentCallback = callback;
   }

   public void setOnPaidEventListener(OnPaidEventListener listener) {
      this.onPaidEventListener = listener;
   }

   /** Runs the show on the main looper; afterShown runs once the paid event is reported. */
   protected void present(final Runnable afterShown) {
      final Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new Runnable() {
         @Override
         public void run() {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (shown) {
               if (callback != null) {
                  callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
               }
               return;
            }
            shown = true;
            if (callback != null) {
               callback.onAdShowedFullScreenContent();
               callback.onAdImpression();
            }
            if (onPaidEventListener != null) {
               onPaidEventListener.onPaidEvent(new AdValue(AdValue.PrecisionType.UNKNOWN, "USD", 0));
            }
            afterShown.run();
            handler.post(new Runnable() {
               @Override
               public void run() {
                  if (fullScreenContentCallback != null) {
                     fullScreenContentCallback.onAdDismissedFullScreenContent();
                  }
               }
            });
         }
      });
   }
}
