/*
 * Builder gathers a debug geography, disabled unless set, and test device ids; build copies the id
 * list, and the getter returns a fresh copy each call.
 */
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the User Messaging Platform's ConsentDebugSettings: a debug geography and the test
 * devices it applies to.
 */
public class ConsentDebugSettings {
   public @interface DebugGeography {
      int DEBUG_GEOGRAPHY_DISABLED = 0;
      int DEBUG_GEOGRAPHY_EEA = 1;
      int DEBUG_GEOGRAPHY_NOT_EEA = 2;
   }

   private final int debugGeography;
   private final List<String> testDeviceHashedIds;

   private ConsentDebugSettings(Builder builder) {
      this.debugGeography = builder.debugGeography;
      this.testDeviceHashedIds = new ArrayList<>(builder.testDeviceHashedIds);
   }

   public int getDebugGeography() {
      return debugGeography;
   }

   public List<String> getTestDeviceHashedIds() {
      return new ArrayList<>(testDeviceHashedIds);
   }

   public static class Builder {
      private int debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
      private final List<String> testDeviceHashedIds = new ArrayList<>();

      public Builder(Context context) {
      }

      public Builder setDebugGeography(int debugGeography) {
         this.debugGeography = debugGeography;
         return this;
      }

      public Builder addTestDeviceHashedId(String hashedId) {
         testDeviceHashedIds.add(hashedId);
         return this;
      }

      public ConsentDebugSettings build() {
         return new ConsentDebugSettings(this);
      }
   }
}
