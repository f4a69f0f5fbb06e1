package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' OnPaidEventListener: told the value of each paid impression.
 */
public interface OnPaidEventListener {
   void onPaidEvent(AdValue adValue);
}
