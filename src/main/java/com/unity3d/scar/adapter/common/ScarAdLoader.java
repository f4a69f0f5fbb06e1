/*
 * Contract for loading interstitial, rewarded and banner ads. Each method takes an Android
 * context, a ScarAdRequest and a handler specific to the format.
 */
package com.unity3d.scar.adapter.common;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import scarmodel.ScarAdRequest;

public interface ScarAdLoader {
    void loadInterstitial(Context context, ScarAdRequest request, ScarInterstitialAdHandler handler);

    void loadRewarded(Context context, ScarAdRequest request, ScarRewardedAdHandler handler);

    /**
     * Banner loading also takes the BannerView to fill and the requested width and height.
     */
    void loadBanner(Context context, BannerView bannerView, ScarAdRequest request, int unityBannerSizeWidth, int unityBannerSizeHeight, ScarBannerAdHandler handler);
}
