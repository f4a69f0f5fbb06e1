package com.android.billingclient.api;

/**
 * Test hooks for the billing stand-in's local store: put products on sale, mark a product paid
 * (its next billing flow delivers a purchase), own a purchase from an earlier session, read the
 * flows launched, and put the store back between tests as a fresh process has it (the catalogue).
 */
public final class TestStore {
   public static void stock(String id, String price, long micros, String currency) {
      BillingClient.store.products.put(id, new ProductDetails(id, BillingClient.ProductType.INAPP,
            new ProductDetails.OneTimePurchaseOfferDetails(price, micros, currency)));
   }

   public static void markPaid(String id) {
      BillingClient.store.paid.add(id);
   }

   public static void own(String id) {
      BillingClient.store.owned.add(new Purchase("com.lannotro.dls7", id, "GPA.old", "token-" + id, 0L,
            Purchase.PurchaseState.PURCHASED));
   }

   public static int flows() {
      return BillingClient.store.flows.size();
   }

   public static boolean personalized(int flow) {
      return BillingClient.store.flows.get(flow).isOfferPersonalized;
   }

   public static int owned() {
      return BillingClient.store.owned.size();
   }

   public static void reset() {
      BillingClient.Store store = BillingClient.store;
      store.products.clear();
      store.products.putAll(new BillingClient.Store().products);
      store.paid.clear();
      store.owned.clear();
      store.flows.clear();
   }
}
