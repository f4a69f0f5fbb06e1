package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's ProductDetailsResponseListener: the products a catalogue query found. */
public interface ProductDetailsResponseListener {
   void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
