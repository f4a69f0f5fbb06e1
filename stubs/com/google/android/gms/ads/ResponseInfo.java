package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ResponseInfo: which mediation adapter filled a load.
 */
public final class ResponseInfo {
   private final String mediationAdapterClassName;

   public ResponseInfo(String mediationAdapterClassName) {
      this.mediationAdapterClassName = mediationAdapterClassName;
   }

   public String getMediationAdapterClassName() {
      return mediationAdapterClassName;
   }
}
