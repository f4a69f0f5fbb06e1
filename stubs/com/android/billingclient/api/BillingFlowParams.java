/*
 * Carries the products a billing flow buys; build() here accepts an empty product list and a null
 * ProductDetails, where Play Billing's builders throw.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play Billing's BillingFlowParams: the products to buy and the personalised-offer flag. */
public final class BillingFlowParams {
   public static final class ProductDetailsParams {
      final ProductDetails productDetails;

      private ProductDetailsParams(ProductDetails productDetails) {
         this.productDetails = productDetails;
      }

      public static Builder newBuilder() {
         return new Builder();
      }

      public static final class Builder {
         private ProductDetails productDetails;

         public Builder setProductDetails(ProductDetails productDetails) {
            this.productDetails = productDetails;
            return this;
         }

         public ProductDetailsParams build() {
            return new ProductDetailsParams(productDetails);
         }
      }
   }

   final List<ProductDetailsParams> productDetailsParamsList;
   final boolean isOfferPersonalized;

   private BillingFlowParams(List<ProductDetailsParams> productDetailsParamsList, boolean isOfferPersonalized) {
      this.productDetailsParamsList = productDetailsParamsList;
      this.isOfferPersonalized = isOfferPersonalized;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   public static final class Builder {
      private List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
      private boolean isOfferPersonalized;

      public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
         this.productDetailsParamsList = new ArrayList<>(list);
         return this;
      }

      public Builder setIsOfferPersonalized(boolean isOfferPersonalized) {
         this.isOfferPersonalized = isOfferPersonalized;
         return this;
      }

      public BillingFlowParams build() {
         return new BillingFlowParams(productDetailsParamsList, isOfferPersonalized);
      }
   }
}
