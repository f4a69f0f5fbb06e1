package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Google Play Billing's BillingClient. There is no Play Store here: the client talks
 * to {@link #store}, a local store that starts with the products of catalogue.txt beside this class
 * (one a line: id, price text, price in micros, currency) and no purchases. Connecting
 * always succeeds; every answer is delivered on the main looper, as the real client does. The
 * catalogue answers only the products put in the store, and a billing flow ends unpaid
 * (USER_CANCELED) unless the product's id is in {@code store.paid}, which nothing here fills: only
 * test code in this package can mark a product paid.
 */
public class BillingClient {
   public @interface BillingResponseCode {
      int SERVICE_DISCONNECTED = -1;
      int OK = 0;
      int USER_CANCELED = 1;
      int ITEM_UNAVAILABLE = 4;
      int ITEM_ALREADY_OWNED = 7;
      int ITEM_NOT_OWNED = 8;
   }

   public @interface ProductType {
      String INAPP = "inapp";
   }

   /** The local store: one for the device, shared by every client. */
   static final class Store {
      /** Products on sale, by product id. */
      final Map<String, ProductDetails> products = new LinkedHashMap<>();
      /** Ids of products whose next billing flow is paid; each flow that delivers takes the mark. */
      final Set<String> paid = new HashSet<>();
      /** Purchases delivered and not yet consumed. */
      final List<Purchase> owned = new ArrayList<>();
      /** Every billing flow launched, in order. */
      final List<BillingFlowParams> flows = new ArrayList<>();
      int orders;

      /** Puts the products of catalogue.txt on sale. */
      Store() {
         try (BufferedReader in = new BufferedReader(new InputStreamReader(
               BillingClient.class.getResourceAsStream("catalogue.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
               String[] f = line.split(",");
               products.put(f[0], new ProductDetails(f[0], ProductType.INAPP,
                     new ProductDetails.OneTimePurchaseOfferDetails(f[1], Long.parseLong(f[2]), f[3])));
            }
         } catch (IOException e) {
            throw new UncheckedIOException(e);
         }
      }
   }

   static final Store store = new Store();

   public static final class Builder {
      private final Context context;
      private PurchasesUpdatedListener listener;

      private Builder(Context context) {
         this.context = context;
      }

      /** The local store never leaves a purchase pending, so the params change nothing. */
      public Builder enablePendingPurchases(PendingPurchasesParams params) {
         return this;
      }

      public Builder setListener(PurchasesUpdatedListener listener) {
         this.listener = listener;
         return this;
      }

      public BillingClient build() {
         return new BillingClient(context, listener);
      }
   }

   private final Context context;
   private final PurchasesUpdatedListener listener;
   private final Handler mainHandler = new Handler(Looper.getMainLooper());
   private boolean connected;

   private BillingClient(Context context, PurchasesUpdatedListener listener) {
      this.context = context;
      this.listener = listener;
   }

   public static Builder newBuilder(Context context) {
      return new Builder(context);
   }

   public void startConnection(final BillingClientStateListener stateListener) {
      mainHandler.post(() -> {
         connected = true;
         stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
      });
   }

   public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
      final BillingResult result;
      final List<ProductDetails> found = new ArrayList<>();
      if (!connected) {
         result = disconnected();
      } else {
         result = new BillingResult(BillingResponseCode.OK, "");
         for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = store.products.get(product.productId);
            if (details != null && details.productType.equals(product.productType) && !found.contains(details))
               found.add(details);
         }
      }
      mainHandler.post(() -> responseListener.onProductDetailsResponse(result, found));
   }

   public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
      final BillingResult result;
      final List<Purchase> found = new ArrayList<>();
      if (!connected) {
         result = disconnected();
      } else {
         result = new BillingResult(BillingResponseCode.OK, "");
         for (Purchase purchase : store.owned) {
            ProductDetails details = store.products.get(purchase.getProducts().get(0));
            if (details == null || details.productType.equals(params.productType))
               found.add(purchase);
         }
      }
      mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result, found));
   }

   /**
    * Runs the flow at once: its outcome (with the purchase, when the product was marked paid) goes
    * to the PurchasesUpdatedListener on the main looper. Returns OK when the flow was shown, else
    * the reason it could not be.
    */
   public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
      store.flows.add(params);
      final BillingResult outcome;
      List<Purchase> purchases = null;
      String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
      if (!connected) {
         outcome = disconnected();
      } else if (!store.products.containsKey(productId)) {
         outcome = new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "The product is not on sale.");
      } else if (findOwned(productId) != null) {
         outcome = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "The product is owned and not consumed.");
      } else if (store.paid.remove(productId)) {
         Purchase purchase = new Purchase(context.getPackageName(), productId, "GPA." + (++store.orders),
               UUID.randomUUID().toString(), System.currentTimeMillis(), Purchase.PurchaseState.PURCHASED);
         store.owned.add(purchase);
         purchases = new ArrayList<>();
         purchases.add(purchase);
         outcome = new BillingResult(BillingResponseCode.OK, "");
      } else {
         // Nobody pays here: the flow is shown and dismissed.
         outcome = new BillingResult(BillingResponseCode.USER_CANCELED, "The purchase was not paid.");
      }
      final List<Purchase> delivered = purchases;
      mainHandler.post(() -> listener.onPurchasesUpdated(outcome, delivered));
      int code = outcome.getResponseCode();
      return code == BillingResponseCode.USER_CANCELED ? new BillingResult(BillingResponseCode.OK, "") : outcome;
   }

   public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
      final BillingResult result;
      final String token = params.purchaseToken;
      if (!connected) {
         result = disconnected();
      } else {
         Purchase owned = null;
         for (Purchase purchase : store.owned) {
            if (purchase.getPurchaseToken().equals(token))
               owned = purchase;
         }
         if (owned != null) {
            store.owned.remove(owned);
            result = new BillingResult(BillingResponseCode.OK, "");
         } else {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase has this token.");
         }
      }
      mainHandler.post(() -> responseListener.onConsumeResponse(result, token));
   }

   private static Purchase findOwned(String productId) {
      for (Purchase purchase : store.owned) {
         if (purchase.getProducts().contains(productId))
            return purchase;
      }
      return null;
   }

   private static BillingResult disconnected() {
      return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "The client is not connected.");
   }
}
