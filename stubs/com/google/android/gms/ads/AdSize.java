package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' AdSize: a banner size in dp. The stand-in's anchored adaptive
 * banner is the width asked for and 50 dp tall, or 90 dp tall from 728 dp wide.
 */
public final class AdSize {
   private final int width;
   private final int height;

   public AdSize(int width, int height) {
      this.width = width;
      this.height = height;
   }

   public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
      return new AdSize(width, width >= 728 ? 90 : 50);
   }

   public int getWidth() {
      return width;
   }

   public int getHeight() {
      return height;
   }

   public int getHeightInPixels(Context context) {
      return Math.round(height * context.getResources().getDisplayMetrics().density);
   }
}
