package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdInspectorError: why the ad inspector could not open.
 */
public class AdInspectorError extends AdError {
   public AdInspectorError(int code, String message, String domain) {
      super(code, message, domain);
   }
}
