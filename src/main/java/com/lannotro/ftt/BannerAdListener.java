package com.lannotro.ftt;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * The banner's listener, set by AdLoadTask. A loaded banner marks slot 2 LOADED and has the native
 * side refresh its banner. A failed load is reported, the view is dropped and the slot is left
 * REQUESTED with the time of the failure, so the frame loop loads again a minute later.
 */
public final class BannerAdListener extends AdListener {
	public final FTTAdSupport adSupport;

	public BannerAdListener(FTTAdSupport adSupport) {
		this.adSupport = adSupport;
	}

	@Override
	public final void onAdLoaded() {
		Log.d("FTTAdSupport", "AdMob banner loaded");
		adSupport.requestStates[FTTAdSupport.BannerRequestIndex] = FTTAdSupport.RequestState.LOADED;
		FTTJNI.BannerTriggerRefresh();
	}

	@Override
	public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
		Log.d("FTTAdSupport", "AdMob banner failed to load: " + loadAdError.getMessage());
		// Width 0 as in the paid analytic; one ad unit was tried and no banner is loaded.
		FTTANR.BannerFailAnalytic(0, 1, 0, loadAdError.getCode());
		adSupport.bannerView = null;
		adSupport.requestTimes[FTTAdSupport.BannerRequestIndex] = System.currentTimeMillis();
		adSupport.requestStates[FTTAdSupport.BannerRequestIndex] = FTTAdSupport.RequestState.REQUESTED;
	}

}
