/*
 * Holds a store product with its one-time price; the type stays package-private, with no public
 * getProductType as Play Billing's class has.
 */
package com.android.billingclient.api;

/** Stand-in for Play Billing's ProductDetails: a product of the local store and its one-time price. */
public final class ProductDetails {
   public static final class OneTimePurchaseOfferDetails {
      private final String formattedPrice;
      private final long priceAmountMicros;
      private final String priceCurrencyCode;

      OneTimePurchaseOfferDetails(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
         this.formattedPrice = formattedPrice;
         this.priceAmountMicros = priceAmountMicros;
         this.priceCurrencyCode = priceCurrencyCode;
      }

      public String getFormattedPrice() {
         return formattedPrice;
      }

      public long getPriceAmountMicros() {
         return priceAmountMicros;
      }

      public String getPriceCurrencyCode() {
         return priceCurrencyCode;
      }
   }

   private final String productId;
   final String productType;
   private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

   ProductDetails(String productId, String productType, OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails) {
      this.productId = productId;
      this.productType = productType;
      this.oneTimePurchaseOfferDetails = oneTimePurchaseOfferDetails;
   }

   public String getProductId() {
      return productId;
   }

   public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
      return oneTimePurchaseOfferDetails;
   }
}
