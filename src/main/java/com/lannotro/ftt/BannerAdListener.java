package com.lannotro.ftt;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * The banner's listener, set by AdLoadTask. A loaded banner marks slot 2 LOADED, is put at the
 * bottom of the activity if it is not there yet, and has the native side refresh its banner. A
 * failed load is reported, the view is taken off the screen and dropped and the slot is left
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
		if (adSupport.bannerView != null && adSupport.bannerView.getParent() == null)
			FTTMainActivity.instance.addContentView(adSupport.bannerView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		FTTJNI.BannerTriggerRefresh();
	}

	@Override
	public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
		Log.d("FTTAdSupport", "AdMob banner failed to load: " + loadAdError.getMessage());
		// Width 0 as in the paid analytic; one ad unit was tried and no banner is loaded.
		FTTANR.BannerFailAnalytic(0, 1, 0, loadAdError.getCode());
		adSupport.dropBannerView();
		adSupport.requestTimes[FTTAdSupport.BannerRequestIndex] = System.currentTimeMillis();
		adSupport.requestStates[FTTAdSupport.BannerRequestIndex] = FTTAdSupport.RequestState.REQUESTED;
	}

}
