package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' AdView: the banner view; everything is in BaseAdView.
 */
public final class AdView extends BaseAdView {
   public AdView(Context context) {
      super(context);
   }
}
