package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for Google Mobile Ads' MobileAds: holds the request configuration. Initialising has
 * nothing to start here and reports completion on the main looper; the ad inspector has no screen,
 * so it closes at once, with no error, on the main looper.
 */
public class MobileAds {
   private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

   public static RequestConfiguration getRequestConfiguration() {
      return requestConfiguration;
   }

   public static void setRequestConfiguration(RequestConfiguration configuration) {
      requestConfiguration = configuration;
   }

   public static void initialize(Context context, final OnInitializationCompleteListener listener) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            if (listener != null) {
               listener.onInitializationComplete(new InitializationStatus() {
               });
            }
         }
      });
   }

   public static void openAdInspector(Context context, final OnAdInspectorClosedListener listener) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            listener.onAdInspectorClosed(null);
         }
      });
   }
}
