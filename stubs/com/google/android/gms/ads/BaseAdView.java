package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * Stand-in for Google Mobile Ads' BaseAdView: a banner view with nothing to draw. Each load is
 * filled on the main looper by AdMob itself: the listener hears it loaded and made an impression,
 * and the paid listener is told a value of zero. A destroyed view loads nothing.
 */
public class BaseAdView extends FrameLayout {
   private String adUnitId;
   private AdSize adSize;
   private AdListener adListener;
   private OnPaidEventListener onPaidEventListener;
   private ResponseInfo responseInfo;
   private boolean destroyed;
   private boolean paused;

   public BaseAdView(Context context) {
      super(context);
   }

   public void setAdUnitId(String adUnitId) {
      this.adUnitId = adUnitId;
   }

   public String getAdUnitId() {
      return adUnitId;
   }

   public void setAdSize(AdSize adSize) {
      this.adSize = adSize;
   }

   public void setAdListener(AdListener adListener) {
      this.adListener = adListener;
   }

   public void setOnPaidEventListener(OnPaidEventListener listener) {
      this.onPaidEventListener = listener;
   }

   /** Null until a load has been filled. */
   public ResponseInfo getResponseInfo() {
      return responseInfo;
   }

   public void loadAd(AdRequest adRequest) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            if (destroyed) {
               return;
            }
            responseInfo = new ResponseInfo(AdMobAdapter.class.getName());
            if (adListener != null) {
               adListener.onAdLoaded();
               adListener.onAdImpression();
            }
            if (onPaidEventListener != null) {
               onPaidEventListener.onPaidEvent(new AdValue(AdValue.PrecisionType.UNKNOWN, "USD", 0));
            }
         }
      });
   }

   public void pause() {
      paused = true;
   }

   public void resume() {
      paused = false;
   }

   public void destroy() {
      destroyed = true;
   }
}
