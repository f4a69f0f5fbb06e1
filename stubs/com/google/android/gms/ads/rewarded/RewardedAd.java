package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for Google Mobile Ads' RewardedAd. Every load is filled on the main looper, with a reward
 * of one "reward"; showing runs the full-screen callbacks as FullScreenAd describes and grants the
 * reward after the paid event.
 */
public class RewardedAd extends FullScreenAd {
   private final RewardItem rewardItem = new RewardItem("reward", 1);

   RewardedAd(String adUnitId) {
      super(adUnitId);
   }

   public static void load(Context context, final String adUnitId, AdRequest adRequest, final RewardedAdLoadCallback loadCallback) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            loadCallback.onAdLoaded(new RewardedAd(adUnitId));
         }
      });
   }

   public RewardItem getRewardItem() {
      return rewardItem;
   }

   public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
      present(new Runnable() {
         @Override
         public void run() {
            rewardListener.onUserEarnedReward(rewardItem);
         }
      });
   }
}
