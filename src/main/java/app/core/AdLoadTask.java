/*
 * Runs on whatever thread executes it and starts one asynchronous Google Mobile Ads load for the
 * given FTTAdSupport, first telling FTTJNI that the load began. Rewarded and interstitial loads
 * reset their slot in the support's paid-value arrays (index 0 and 1) and pass a load callback
 * built from the support. A banner load instead builds a new AdView and attaches its paid-event
 * and ad listeners before calling loadAd. Results arrive later through those callback or listener
 * objects.
 */
package app.core;

import android.util.Log;

import app.revenue.PaidEventListener;

import com.lannotro.ftt.BannerAdListener;
import com.lannotro.ftt.FTTAdSupport;
import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTMainActivity;
import com.lannotro.ftt.InterstitialLoadCallback;
import com.lannotro.ftt.RewardedLoadCallback;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Starts one ad load chosen by adType, the index of the ad support's request slot. Any other value
 * does nothing.
 */
public final class AdLoadTask implements Runnable {
  public AdLoadTask(FTTAdSupport adSupport, int adType) {
    this.adSupport = adSupport;
    this.adType = adType;
  }

  public final FTTAdSupport adSupport;
  public final int adType;

  @Override
  public final void run() {
    FTTAdSupport ads = this.adSupport;
    int type = this.adType;
    // Rewarded is checked first, then interstitial, then banner, and the first match wins.
    if (type != FTTAdSupport.RewardedRequestIndex) {
      if (type != FTTAdSupport.InterstitialRequestIndex) {
        if (type != FTTAdSupport.BannerRequestIndex) {
          return;
        }

        FTTJNI.OnBannerLoadStart();
        // Each banner load replaces bannerView with a fresh AdView created on the main activity
        // instance.
        ads.bannerView = new AdView(FTTMainActivity.instance);
        ads.bannerView.setAdUnitId(null);
        ads.bannerView.setAdSize(FTTAdSupport.getBannerAdSize());
        ads.bannerView.setOnPaidEventListener(new PaidEventListener(ads));
        ads.bannerView.setAdListener(new BannerAdListener(ads));
        ads.bannerView.loadAd(ads.buildAdRequest(AdFormat.BANNER));
        return;
      }

      FTTJNI.OnInterstitialLoadStart();
      // Slot 1 of each array is set to -1 or an empty string so nothing from an earlier
      // interstitial stays there while this one loads.
      ads.precisions[1] = -1;
      ads.adValues[1] = -1.0D;
      ads.currencyCodes[1] = "";
      ads.networkNames[1] = "";
      // The logged time covers only the synchronous part of load(), because the ad itself arrives
      // through the callback.
      long startTime = System.currentTimeMillis();
      InterstitialAd.load(FTTMainActivity.instance, ads.interstitialAdUnitId, ads.buildAdRequest(AdFormat.INTERSTITIAL), new InterstitialLoadCallback(ads));
      Log.d("FTTAdSupport", "mInterstitialAd.load blocking part took " + (System.currentTimeMillis() - startTime));
      return;
    }

    FTTJNI.OnVideoLoadStart();
    // This is the same reset as the interstitial path, applied to slot 0.
    ads.precisions[0] = -1;
    ads.adValues[0] = -1.0D;
    ads.currencyCodes[0] = "";
    ads.networkNames[0] = "";
    long startTime = System.currentTimeMillis();
    RewardedAd.load(FTTMainActivity.instance, ads.rewardedAdUnitId, ads.buildAdRequest(AdFormat.REWARDED), new RewardedLoadCallback(ads));
    Log.d("FTTAdSupport", "mRewardedVideoAd.load blocking part took " + (System.currentTimeMillis() - startTime));
  }
}
