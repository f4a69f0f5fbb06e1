package com.lannotro.ftt;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The frame loop runs this at ADMOB_INITIALIZING, on the UI thread or its own thread. When the
 * Mobile Ads SDK reports that it is initialised the stage moves on to INITIALIZED, from which the
 * frame loop starts the requested loads.
 */
public final class AdMobInitTask implements Runnable {
	public final FTTAdSupport adSupport;

	public AdMobInitTask(FTTAdSupport adSupport) {
		this.adSupport = adSupport;
	}

	@Override
	public final void run() {
		MobileAds.initialize(FTTMainActivity.instance, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				adSupport.admobState = FTTAdSupport.InitState.INITIALIZED;
				FTTJNI.OnAdMobInitEvent("AdMob Initialized");
			}
		});
	}

}
