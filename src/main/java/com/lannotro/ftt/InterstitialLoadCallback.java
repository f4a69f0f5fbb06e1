package com.lannotro.ftt;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.compat.InterstitialPaidListener;

/**
 * AdLoadTask's callback for slot 1. A loaded ad is held with its network in slot 1, gets its
 * full-screen and paid listeners, and may send one pingback. A failed load leaves the slot
 * REQUESTED with the time of the failure, so the frame loop loads again a minute later.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
	public final FTTAdSupport adSupport;

	public InterstitialLoadCallback(FTTAdSupport adSupport) {
		this.adSupport = adSupport;
	}

	@Override
	public final void onAdLoaded(@NonNull InterstitialAd ad) {
		Log.d("FTTAdSupport", "AdMob interstitial loaded");
		InterstitialAdCallback callback = new InterstitialAdCallback(adSupport);
		ad.setFullScreenContentCallback(callback);
		ad.setOnPaidEventListener(new InterstitialPaidListener(callback));
		adSupport.networkNames[1] = ad.getResponseInfo().getMediationAdapterClassName();
		adSupport.pingbackSent = false;
		adSupport.interstitialAd = ad;
		adSupport.requestStates[FTTAdSupport.InterstitialRequestIndex] = FTTAdSupport.RequestState.LOADED;
	}

	@Override
	public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
		Log.d("FTTAdSupport", "AdMob interstitial failed to load: " + loadAdError.getMessage());
		adSupport.interstitialAd = null;
		adSupport.requestTimes[FTTAdSupport.InterstitialRequestIndex] = System.currentTimeMillis();
		adSupport.requestStates[FTTAdSupport.InterstitialRequestIndex] = FTTAdSupport.RequestState.REQUESTED;
	}

}
