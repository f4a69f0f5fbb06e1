/*
 * Each call is added to calls and notifyAll is sent under the list's own monitor, so a run can
 * wait on calls until an expected entry arrives. Calls whose names appear in QUIET are recorded
 * without printing. The session id is chosen once per process, so every GetSessionID call returns
 * the same value.
 */
package com.lannotro.ftt;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.InputEvent;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the native game engine, which is not part of this project. Each method the Java
 * side calls is a plain static method that records the call (its name and arguments, a byte array
 * as its length) in {@link #calls} and prints it, except the per-frame calls, which are recorded
 * only. Getters return plain values and hold no game logic.
 */
public final class FTTJNI {
   /** One recorded call: the method name and its arguments. */
   public static final class Call {
      public final String name;
      public final List<Object> args;

      Call(String name, Object[] args) {
         this.name = name;
         this.args = Arrays.asList(args);
      }

      @Override
      public String toString() {
         String text = args.toString();
         return name + "(" + text.substring(1, text.length() - 1) + ")";
      }
   }

   /** Every call in the order it arrived. Read it under its own lock. */
   public static final List<Call> calls = new ArrayList<>();
   private static final List<String> QUIET = Arrays.asList("Step", "AddTouch", "WorldOriUpdated", "OnHttpDownloadProgress");
   private static final String SESSION_ID = UUID.randomUUID().toString();

   private FTTJNI() {
   }

   private static void record(String name, Object... args) {
      Call call = new Call(name, args);
      synchronized (calls) {
         calls.add(call);
         calls.notifyAll();
      }
      if (!QUIET.contains(name)) {
         System.out.println("FTTJNI " + call);
      }
   }

   // Lifecycle
   public static void OnCreate(Context context, AssetManager assets, String storagePath) { record("OnCreate", storagePath); }
   public static void OnStart() { record("OnStart"); }
   public static void AppResumed() { record("AppResumed"); }
   public static void AppPaused() { record("AppPaused"); }
   public static void AppBecomeActive() { record("AppBecomeActive"); }
   public static void AppResignActive() { record("AppResignActive"); }
   public static void AppDestroyed() { record("AppDestroyed"); }
   public static void SetAppResumedTime() { record("SetAppResumedTime"); }
   public static void SafeModeEnter() { record("SafeModeEnter"); }
   public static void SafeModeExit() { record("SafeModeExit"); }
   public static void SendLocalNotifications() { record("SendLocalNotifications"); }
   public static void Step() { record("Step"); }

   // Render surface
   public static void OnSurfaceAcquired(Surface surface, FTTMainActivity activity, boolean primary) { record("OnSurfaceAcquired", primary); }
   public static void OnSurfaceLost(boolean primary) { record("OnSurfaceLost", primary); }
   public static void SetScreen(int width, int height) { record("SetScreen", width, height); }
   public static void AppPausedGfx() { record("AppPausedGfx"); }
   public static void AppResumedGfx() { record("AppResumedGfx"); }

   // Input and device
   public static void AddTouch(float x, float y, int action, int pointerId, long timeMicros) { record("AddTouch", x, y, action, pointerId, timeMicros); }
   public static boolean ProcessControllerEvent(boolean motion, InputEvent event) { record("ProcessControllerEvent", motion, event.getClass().getSimpleName()); return false; }
   public static void BackButtonPressed() { record("BackButtonPressed"); }
   public static void WorldOriUpdated(float m0, float m1, float m2, float m3, float m4, float m5, float m6, float m7, float m8,
         float azimuth, float pitch, float roll) { record("WorldOriUpdated", m0, m1, m2, m3, m4, m5, m6, m7, m8, azimuth, pitch, roll); }
   public static void SetReachability(boolean reachable) { record("SetReachability", reachable); }
   public static void OnDisplayAdded() { record("OnDisplayAdded"); }
   public static void OnDisplayRemoved() { record("OnDisplayRemoved"); }
   public static void NativeDialogButton(int button) { record("NativeDialogButton", button); }
   public static void OnHttpDownloadProgress(int id, int callbackId, byte[] data, int read, int contentLength) {
      record("OnHttpDownloadProgress", id, callbackId, data == null ? 0 : data.length, read, contentLength);
   }

   // Links and notifications
   public static void DeepLinkLaunchedCB(String path, String parameter) { record("DeepLinkLaunchedCB", path, parameter); }
   public static void NotificationCB(String json) { record("NotificationCB", json); }
   public static void NotificationAppLaunchedCB(String buffer, String title, String identifier) { record("NotificationAppLaunchedCB", buffer, title, identifier); }

   // Ads and consent
   public static void OnAdMobInitEvent(String event) { record("OnAdMobInitEvent", event); }
   public static void OnBannerLoadStart() { record("OnBannerLoadStart"); }
   public static void OnInterstitialLoadStart() { record("OnInterstitialLoadStart"); }
   public static void OnVideoLoadStart() { record("OnVideoLoadStart"); }
   public static void OnBannerClear() { record("OnBannerClear"); }
   public static void BannerTriggerRefresh() { record("BannerTriggerRefresh"); }
   public static void SaveVideoStatus(int status) { record("SaveVideoStatus", status); }
   public static void SaveInterstitialStatus(int status) { record("SaveInterstitialStatus", status); }
   public static void RewardUser(int rewardId, boolean complete, String userId, String currency, String allowedCountries,
         double amount, int transactionId) { record("RewardUser", rewardId, complete, userId, currency, allowedCountries, amount, transactionId); }
   public static void AdMobInterstitialPingback(String name, String id, double value, int precision) { record("AdMobInterstitialPingback", name, id, value, precision); }
   public static void BannerPlayAnalytic(int width, String name, String id, double value, int currency) { record("BannerPlayAnalytic", width, name, id, value, currency); }
   public static void BannerFailAnalytic(int width, int adUnits, int isLoaded, int errorId) { record("BannerFailAnalytic", width, adUnits, isLoaded, errorId); }
   public static void CompleteConsent(boolean debug) { record("CompleteConsent", debug); }
   public static void PrivacyFormClosed(boolean success) { record("PrivacyFormClosed", success); }

   // Sign-in and saves
   public static void AreConnectedToGoogle(boolean connected) { record("AreConnectedToGoogle", connected); }
   public static void HaveLoadedGoogleSavedGame(boolean success, String buffer) { record("HaveLoadedGoogleSavedGame", success, buffer); }
   public static void GoogleCloudSaveFailed() { record("GoogleCloudSaveFailed"); }

   // Getters
   public static int GetUserID() { record("GetUserID"); return 0; }
   public static String GetSessionID() { record("GetSessionID"); return SESSION_ID; }
   public static long GetServerTimeMillseconds() { record("GetServerTimeMillseconds"); return System.currentTimeMillis(); }
   public static long GetInstallTimestamp() { record("GetInstallTimestamp"); return 0L; }
   public static String GetCloudfrontLoc() { record("GetCloudfrontLoc"); return ""; }
   public static String GetInstallSourceTracker() { record("GetInstallSourceTracker"); return ""; }
   public static String GetInstallSourceCampaign() { record("GetInstallSourceCampaign"); return ""; }
   public static String AnalyticsSegmentsCB() { record("AnalyticsSegmentsCB"); return ""; }
   public static String AnalyticsUserUUIDCB() { record("AnalyticsUserUUIDCB"); return ""; }
   public static double AnalyticsProfileStateCB() { record("AnalyticsProfileStateCB"); return 0; }
   public static double AnalyticsUserGroupCB() { record("AnalyticsUserGroupCB"); return 0; }
   public static double AnalyticsUserIDCB() { record("AnalyticsUserIDCB"); return 0; }
   public static double AnalyticsUserProgressCB() { record("AnalyticsUserProgressCB"); return 0; }
   public static double AnalyticsUserTypeCB() { record("AnalyticsUserTypeCB"); return 0; }
}
