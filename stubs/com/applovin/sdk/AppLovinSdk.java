/*
 * Keeps one SDK and its settings, replaced by a new one whenever a different application context
 * asks.
 */
package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin's AppLovinSdk: one SDK for the application, holding its settings.
 */
public class AppLovinSdk {
   private static AppLovinSdk instance;
   private static Context instanceContext;

   private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

   public static synchronized AppLovinSdk getInstance(Context context) {
      Context app = context.getApplicationContext();
      if (instance == null || instanceContext != app) {
         instance = new AppLovinSdk();
         instanceContext = app;
      }
      return instance;
   }

   public AppLovinSdkSettings getSettings() {
      return settings;
   }
}
