package com.android.billingclient.api;

/** Stand-in for Play Billing's ConsumeResponseListener: the result of consuming a purchase. */
public interface ConsumeResponseListener {
   void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
