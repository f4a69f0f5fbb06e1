package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Stand-in for Google Mobile Ads' RewardedAd. Every load is filled by AdMob itself on the main
 * looper, with a reward of one "reward". Showing, on the main looper: the ad is shown, makes its
 * impression, reports a paid event of zero value and grants its reward; then, as a second message,
 * it is dismissed. An ad shows once; a second show fails.
 */
public class RewardedAd {
   private final String adUnitId;
   private final ResponseInfo responseInfo = new ResponseInfo(AdMobAdapter.class.getName());
   private final RewardItem rewardItem = new RewardItem("reward", 1);
   private FullScreenContentCallback fullScreenContentCallback;
   private OnPaidEventListener onPaidEventListener;
   private boolean shown;

   RewardedAd(String adUnitId) {
      this.adUnitId = adUnitId;
   }

   public static void load(Context context, final String adUnitId, AdRequest adRequest, final RewardedAdLoadCallback loadCallback) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            loadCallback.onAdLoaded(new RewardedAd(adUnitId));
         }
      });
   }

   public String getAdUnitId() {
      return adUnitId;
   }

   public ResponseInfo getResponseInfo() {
      return responseInfo;
   }

   public RewardItem getRewardItem() {
      return rewardItem;
   }

   public void setFullScreenContentCallback(FullScreenContentCallback callback) {
      this.fullScreenContentCallback = callback;
   }

   public void setOnPaidEventListener(OnPaidEventListener listener) {
      this.onPaidEventListener = listener;
   }

   public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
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
            rewardListener.onUserEarnedReward(rewardItem);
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
