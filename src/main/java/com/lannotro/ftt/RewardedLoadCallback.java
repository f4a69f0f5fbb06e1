package com.lannotro.ftt;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.compat.RewardedPaidListener;

/**
 * AdLoadTask's callback for slot 0. A loaded ad is held with its network in slot 0 and gets its
 * full-screen and paid listeners. A failed load leaves the slot REQUESTED with the time of the
 * failure, so the frame loop loads again a minute later.
 */
public final class RewardedLoadCallback extends RewardedAdLoadCallback {
	public final FTTAdSupport adSupport;

	public RewardedLoadCallback(FTTAdSupport adSupport) {
		this.adSupport = adSupport;
	}

	@Override
	public final void onAdLoaded(@NonNull RewardedAd ad) {
		Log.d("FTTAdSupport", "AdMob rewarded video loaded");
		RewardedAdCallback callback = new RewardedAdCallback(adSupport, ad);
		ad.setFullScreenContentCallback(callback);
		ad.setOnPaidEventListener(new RewardedPaidListener(callback));
		adSupport.networkNames[0] = ad.getResponseInfo().getMediationAdapterClassName();
		adSupport.rewardedAd = ad;
		adSupport.requestStates[FTTAdSupport.RewardedRequestIndex] = FTTAdSupport.RequestState.LOADED;
	}

	@Override
	public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
		Log.d("FTTAdSupport", "AdMob rewarded video failed to load: " + loadAdError.getMessage());
		adSupport.rewardedAd = null;
		adSupport.requestTimes[FTTAdSupport.RewardedRequestIndex] = System.currentTimeMillis();
		adSupport.requestStates[FTTAdSupport.RewardedRequestIndex] = FTTAdSupport.RequestState.REQUESTED;
	}

}
