package com.lannotro.ftt;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.AdMobPamAdSupport;

/**
 * The held interstitial's full-screen callback. Status 2 while it is on screen; once it is
 * dismissed or fails to show, the ad is dropped, slot 1 goes back to NONE and the status is 3.
 */
public final class InterstitialAdCallback extends FullScreenContentCallback {
	public final AdMobPamAdSupport manager;

	public InterstitialAdCallback(FTTAdSupport adSupport) {
		this.manager = (AdMobPamAdSupport) adSupport;
	}

	@Override
	public final void onAdShowedFullScreenContent() {
		Log.d("FTTAdSupport", "AdMob interstitial shown");
		manager.setInterstitialStatus(2);
	}

	@Override
	public final void onAdDismissedFullScreenContent() {
		Log.d("FTTAdSupport", "AdMob interstitial dismissed");
		manager.interstitialAd = null;
		manager.requestStates[FTTAdSupport.InterstitialRequestIndex] = FTTAdSupport.RequestState.NONE;
		manager.setInterstitialStatus(3);
	}

	@Override
	public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
		Log.d("FTTAdSupport", "AdMob interstitial failed to show: " + adError.getMessage());
		manager.interstitialAd = null;
		manager.requestStates[FTTAdSupport.InterstitialRequestIndex] = FTTAdSupport.RequestState.NONE;
		manager.setInterstitialStatus(3);
	}

}
