package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError: the error a failed load reports. The stand-in ads
 * never fail to load, so only callers that simulate a failure make one.
 */
public class LoadAdError extends AdError {
   public LoadAdError(int code, String message, String domain) {
      super(code, message, domain);
   }
}
