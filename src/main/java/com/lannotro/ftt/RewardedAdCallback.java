package com.lannotro.ftt;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.ads.AdMobPamAdSupport;

/**
 * The held rewarded ad's full-screen callback. Showing clears rewardEarned and sets status 2. On
 * dismissal the native side is told, through RewardUser, the placement, whether the reward was
 * earned and the ad's reward; then the ad is dropped, slot 0 goes back to NONE and the status is 3.
 * A failed show only drops the ad, with status 3.
 */
public final class RewardedAdCallback extends FullScreenContentCallback {
	public final AdMobPamAdSupport manager;
	public final RewardedAd ad;

	public RewardedAdCallback(FTTAdSupport adSupport, RewardedAd ad) {
		this.manager = (AdMobPamAdSupport) adSupport;
		this.ad = ad;
	}

	@Override
	public final void onAdShowedFullScreenContent() {
		Log.d("FTTAdSupport", "AdMob rewarded video shown");
		manager.rewardEarned = false;
		manager.setVideoStatus(2);
	}

	@Override
	public final void onAdDismissedFullScreenContent() {
		Log.d("FTTAdSupport", "AdMob rewarded video dismissed, reward earned: " + manager.rewardEarned);
		RewardItem reward = ad.getRewardItem();
		FTTANR.RewardUser(manager.videoPlacement, manager.rewardEarned, "", reward.getType(), "", reward.getAmount(), 0);
		manager.rewardedAd = null;
		manager.requestStates[FTTAdSupport.RewardedRequestIndex] = FTTAdSupport.RequestState.NONE;
		manager.setVideoStatus(3);
	}

	@Override
	public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
		Log.d("FTTAdSupport", "AdMob rewarded video failed to show: " + adError.getMessage());
		manager.rewardedAd = null;
		manager.requestStates[FTTAdSupport.RewardedRequestIndex] = FTTAdSupport.RequestState.NONE;
		manager.setVideoStatus(3);
	}

}
