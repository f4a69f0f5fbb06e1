package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's Purchase: one purchase of one product from the local store. Its
 * original JSON holds the purchase's own fields; the store has no signing key, so the signature
 * is empty.
 */
public final class Purchase {
   public @interface PurchaseState {
      int PURCHASED = 1;
   }

   private final List<String> products;
   private final String orderId;
   private final String purchaseToken;
   private final int purchaseState;
   private final String originalJson;

   Purchase(String packageName, String productId, String orderId, String purchaseToken, long purchaseTime, int purchaseState) {
      this.products = Collections.singletonList(productId);
      this.orderId = orderId;
      this.purchaseToken = purchaseToken;
      this.purchaseState = purchaseState;
      JSONObject json = new JSONObject();
      try {
         json.put("orderId", orderId);
         json.put("packageName", packageName);
         json.put("productId", productId);
         json.put("purchaseTime", purchaseTime);
         json.put("purchaseToken", purchaseToken);
         json.put("quantity", 1);
      } catch (JSONException e) {
         throw new IllegalStateException(e);
      }
      this.originalJson = json.toString();
   }

   public List<String> getProducts() {
      return products;
   }

   public int getPurchaseState() {
      return purchaseState;
   }

   public String getOrderId() {
      return orderId;
   }

   public String getPurchaseToken() {
      return purchaseToken;
   }

   public String getOriginalJson() {
      return originalJson;
   }

   public String getSignature() {
      return "";
   }
}
