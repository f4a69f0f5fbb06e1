package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Mobile Ads' AdRequest: keeps the network extras and custom targeting it was
 * built with.
 */
public class AdRequest {
   private final Map<Class<?>, Bundle> networkExtras;
   private final Bundle customTargeting;

   private AdRequest(Builder builder) {
      this.networkExtras = new HashMap<>(builder.networkExtras);
      this.customTargeting = new Bundle(builder.customTargeting);
   }

   /** The extras added for the adapter class, or null. */
   public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
      return networkExtras.get(adapterClass);
   }

   public Bundle getCustomTargeting() {
      return customTargeting;
   }

   public static class Builder {
      private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
      private final Bundle customTargeting = new Bundle();

      public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
         this.networkExtras.put(adapterClass, networkExtras);
         return this;
      }

      public Builder addCustomTargeting(String key, String value) {
         customTargeting.putString(key, value);
         return this;
      }

      public AdRequest build() {
         return new AdRequest(this);
      }
   }
}
