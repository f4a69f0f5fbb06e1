/*
 * Drives the device, display, network and app-info calls of FTTDeviceManager and FTTMainActivity
 * through Robolectric shadows and checks the values they return. Each test launches MainActivity,
 * then changes what the platform reports, such as sticky battery broadcasts, installed packages,
 * build fields, connectivity or the clock, and reads the result back through the static calls.
 * Calls into the engine are checked by method name with their arguments through calls and
 * awaitCall. Static state in FTTDeviceManager outlives a single test, so resetDevice clears it
 * before each one.
 */
package com.lannotro.ftt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.lannotro.dls7.GameTest;
import com.lannotro.dls7.MainActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

public class DeviceTest extends GameTest {
   private final Context app = RuntimeEnvironment.getApplication();

   /**
    * FTTDeviceManager keeps these as static fields, so without clearing them a multicast lock,
    * Android Go answer, GAID or process-state summary left by one test would carry into the next;
    * -1 is the same value deviceInfoRules writes to make RunsAndroidGo look again.
    */
   @Before
   public void resetDevice() {
      FTTDeviceManager.multicastLock = null;
      FTTDeviceManager.androidGoState = -1;
      FTTDeviceManager.cachedGaid = null;
      FTTDeviceManager.processStateSummaries.clear();
   }

   /**
    * Posts a sticky ACTION_BATTERY_CHANGED with level 45 of scale 100 and the given status, so the
    * battery calls read 45 / 100 = 0.45 and that status.
    */
   private void battery(int status) {
      app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
   }

   /**
    * Registers a package with the shadow package manager; the flags argument lets a test mark it
    * as a system or updated-system app for RunsAndroidGo.
    */
   private void install(String name, int flags) {
      PackageInfo info = new PackageInfo();
      info.packageName = name;
      info.applicationInfo = new ApplicationInfo();
      info.applicationInfo.packageName = name;
      info.applicationInfo.flags = flags;
      shadowOf(app.getPackageManager()).installPackage(info);
   }

   /**
    * A connected NetworkInfo of the given type and subtype, for setActiveNetworkInfo.
    */
   private static NetworkInfo network(int type, int subtype) {
      return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
   }

   /** Window and display: immersive mode on focus and when the bars come back, displays added and removed, bounds. */
   @Test
   public void windowAndDisplay() {
      MainActivity activity = launch().get();
      View decor = activity.getWindow().getDecorView();
      assertEquals(5894, decor.getSystemUiVisibility());
      assertEquals(128, activity.getWindow().getInsetsController().getSystemBarsAppearance());
      // Clearing the flags and dispatching the change, as when the bars come back, must make the
      // activity set the same 5894 again.
      decor.setSystemUiVisibility(0);
      decor.dispatchSystemUiVisibilityChanged(0);
      assertEquals(5894, decor.getSystemUiVisibility());

      // Adding and then removing a display must each produce the named engine call.
      int display = ShadowDisplayManager.addDisplay("w200dp-h100dp");
      awaitCall("OnDisplayAdded");
      ShadowDisplayManager.removeDisplay(display);
      awaitCall("OnDisplayRemoved");

      // Enabling and then disabling the letterbox leaves flag, width and height at false, 0, 0, so
      // disabling resets the size as well as the flag.
      FTTMainActivity.EnableLetterBox(300, 200);
      FTTMainActivity.DisableLetterBox();
      assertEquals(Arrays.asList(false, 0, 0),
            Arrays.asList(FTTMainActivity.letterBoxEnabled, FTTMainActivity.letterBoxWidth, FTTMainActivity.letterBoxHeight));
      // The default display reports four zero safe-area insets.
      assertArrayEquals(new int[4], FTTDeviceManager.GetSafeAreaInsets());
      // The default display: 320 x 470 px at 160 dpi, 50.8 x 74.6 mm.
      assertEquals((320L << 32) | 470L, FTTDeviceManager.GetFullDisplayBounds());
      // The bounds pack width into the high 32 bits and height into the low ones; the diagonal is
      // sqrt(50.8² + 74.6²) ≈ 90.25 mm, reported as 90.
      assertEquals(90, FTTDeviceManager.GetDeviceDiagonalSizeMM());
   }

   /** Network: reachability on resume, the callback registered while resumed, the connectivity type. */
   @Test
   public void reachabilityOnResume() {
      ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
      // The active network is set before launch, so the check made on resume already sees Wi-Fi.
      shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0));
      ActivityController<MainActivity> controller = launch();
      // Wi-Fi reads as type 1.
      assertEquals(1, FTTDeviceManager.GetInternetConnectivityType());
      // While resumed, exactly one callback is registered, the one FTTDeviceManager stores; pause
      // unregisters it.
      assertEquals(Collections.singleton(FTTDeviceManager.networkCallback), shadowOf(connectivity).getNetworkCallbacks());
      controller.pause();
      assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());

      // The type follows the active network even while paused: mobile with LTE subtype gives 14.
      shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
      assertEquals(14, FTTDeviceManager.GetInternetConnectivityType());
      shadowOf(connectivity).setActiveNetworkInfo(null);
      // Resuming with no active network gives type 0 and a second SetReachability carrying false,
      // after the true sent on launch.
      controller.resume();
      assertEquals(0, FTTDeviceManager.GetInternetConnectivityType());
      assertEquals(Arrays.asList(true, false), Arrays.asList(calls("SetReachability").get(0).args.get(0), calls("SetReachability").get(1).args.get(0)));
   }

   /** Reachability transitions: only the first network gained and the last one lost reach the engine. */
   @Test
   public void reachabilityTransitions() {
      launch();
      // The stored callback is called directly here, playing the system's part.
      NetworkCallback callback = FTTDeviceManager.networkCallback;
      Network first = ShadowNetwork.newInstance(1);
      Network second = ShadowNetwork.newInstance(2);
      // Trace: launch made call 0; gaining first makes call 1 (true); gaining second while first
      // is up and losing first while second is up make none.
      callback.onAvailable(first);
      callback.onAvailable(second);
      callback.onLost(first);
      assertEquals(2, calls("SetReachability").size());
      // Losing the last network makes call 2 (false); losing it again makes none, so the count
      // stays at 3.
      callback.onLost(second);
      callback.onLost(second);
      assertEquals(3, calls("SetReachability").size());
      assertEquals(Arrays.asList(true), calls("SetReachability").get(1).args);
      assertEquals(Arrays.asList(false), calls("SetReachability").get(2).args);
   }

   /** Device info read back from what the platform reports. */
   @Test
   public void deviceInfo() {
      // ANDROID_ID is set before launch, and the intent extra "server" is what GetCmdLineString
      // later reads back by name.
      Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
      MainActivity activity = Robolectric.buildActivity(MainActivity.class,
            new Intent(app, MainActivity.class).putExtra("server", "beta")).setup().get();
      assertEquals("a1b2c3", FTTDeviceManager.GetDeviceID());
      assertEquals("beta", FTTDeviceManager.GetCmdLineString("server"));
      // Stats for the game's storage dir of 2000000 blocks, none free and 1000000 available, which
      // GetAvailableMemory reports as 3906.
      ShadowStatFs.registerStats(FTTFileManager.getStorageDir(activity.getApplication()), 2000000, 0, 1000000);
      assertEquals(3906, FTTDeviceManager.GetAvailableMemory());
      // Charging maps to state 2; deviceInfoRules checks full as 3 and discharging as 1.
      battery(BatteryManager.BATTERY_STATUS_CHARGING);
      assertEquals(0.45f, FTTDeviceManager.GetDeviceBatteryLevel(), 0f);
      assertEquals(2, FTTDeviceManager.GetDeviceBatteryState());
      PowerManager power = app.getSystemService(PowerManager.class);
      // Power save, severe thermal status and active music each turn one of the three combined
      // checks true.
      shadowOf(power).setIsPowerSaveMode(true);
      shadowOf(power).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
      shadowOf(app.getSystemService(AudioManager.class)).setIsMusicActive(true);
      assertTrue(FTTDeviceManager.GetPowerSaveMode() && FTTDeviceManager.GetDeviceTemperatureHigh() && FTTDeviceManager.isMusicActive());
      // With the default en_US locale the three calls give "en", "en_US" and "US".
      assertEquals(Arrays.asList("en", "en_US", "US"),
            Arrays.asList(FTTDeviceManager.GetLanguage(), FTTDeviceManager.GetDefaultLanguageISO3(), FTTDeviceManager.GetCountryCodeFromStore()));
      // App locales come back as the same comma-separated string they were set with.
      FTTDeviceManager.SetAppLocales("de-DE,fr");
      assertEquals("de-DE,fr", FTTDeviceManager.GetAppLocales());
      // Enable takes the multicast lock; the first Disable releases it and returns true, and a
      // second has nothing to release and returns false.
      assertTrue(FTTDeviceManager.EnableMulticast());
      assertTrue(FTTDeviceManager.DisableMulticast());
      assertFalse(FTTDeviceManager.DisableMulticast());
      // Haptic type 2 is performed on the decor view as HapticFeedbackConstants.REJECT.
      FTTDeviceManager.PerformHapticFeedback(2);
      assertEquals(HapticFeedbackConstants.REJECT, shadowOf(activity.getWindow().getDecorView()).lastHapticFeedbackPerformed());

      // A system-flagged searchlite package makes RunsAndroidGo true; IsAppInstalled follows the
      // package manager before and after install.
      install("com.google.android.apps.searchlite", ApplicationInfo.FLAG_SYSTEM);
      assertTrue(FTTDeviceManager.RunsAndroidGo());
      assertFalse(FTTDeviceManager.IsAppInstalled("com.example.maps"));
      install("com.example.maps", 0);
      assertTrue(FTTDeviceManager.IsAppInstalled("com.example.maps"));
      // ABIs are joined with "::"; an empty 64-bit ABI list makes GetSupports64bit false even
      // though arm64-v8a is listed.
      ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a", "armeabi-v7a"});
      ShadowBuild.setSupported64BitAbis(new String[0]);
      ShadowBuild.setDevice("dls-phone");
      ShadowBuild.setVersionMediaPerformanceClass(34);
      assertEquals("arm64-v8a::armeabi-v7a", FTTDeviceManager.GetSupportedABIs());
      assertFalse(FTTDeviceManager.GetSupports64bit());
      assertEquals("dls-phone", FTTDeviceManager.GetBuildDevice());
      assertEquals(34, FTTDeviceManager.GetPerformanceClass());
      assertTrue(FTTDeviceManager.GetCPUCores() >= 1);
      // GetElapsedRealtime counts whole seconds: advancing the clock by 5 s adds exactly 5.
      long seconds = FTTDeviceManager.GetElapsedRealtime();
      ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
      assertEquals(seconds + 5, FTTDeviceManager.GetElapsedRealtime());

      // Clearing the cached field after saveGAID shows that GetGAID reads back what saveGAID
      // stored, not only the cache.
      FTTDeviceManager.saveGAID("gaid-1");
      FTTDeviceManager.cachedGaid = null;
      assertEquals("gaid-1", FTTDeviceManager.GetGAID());
      // CreateUUID returns a random, version 4 UUID string.
      assertEquals(4, UUID.fromString(FTTDeviceManager.CreateUUID()).version());
      // Process-state summaries are kept as strings keyed by name, so 3 is stored as "3".
      FTTDeviceManager.SetProcessStateSummary("level", 3);
      assertEquals("3", FTTDeviceManager.processStateSummaries.get("level"));
      // One crash record for the package; the exit string gives its time, reason code 4 with its
      // name, and an LM flag of 0 or 1.
      shadowOf(app.getSystemService(ActivityManager.class)).addApplicationExitInfo("com.lannotro.dls7", 7, ApplicationExitInfo.REASON_CRASH, 1);
      assertTrue(FTTDeviceManager.GetLastExitString().matches("T:\\d+,R:4,REASON_CRASH,LM:[01]"));
   }

   /** The rules beneath the device info: battery states, the fallback device id, Android Go's package rule. */
   @Test
   public void deviceInfoRules() {
      // With this ANDROID_ID stored, GetDeviceID returns the telephony device id instead.
      Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
      shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("imei-1");
      launch();
      assertEquals("imei-1", FTTDeviceManager.GetDeviceID());
      battery(BatteryManager.BATTERY_STATUS_FULL);
      assertEquals(3, FTTDeviceManager.GetDeviceBatteryState());
      battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
      assertEquals(1, FTTDeviceManager.GetDeviceBatteryState());

      // A system gm.lite beside a non-system assistant package gives false.
      install("com.google.android.gm.lite", ApplicationInfo.FLAG_SYSTEM);
      install("com.google.android.apps.assistant", 0);
      assertFalse(FTTDeviceManager.RunsAndroidGo());
      // Resetting the stored answer to -1 makes the next call inspect the packages again; a mango
      // package flagged as an updated system app then gives true.
      FTTDeviceManager.androidGoState = -1;
      install("com.google.android.apps.youtube.mango", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
      assertTrue(FTTDeviceManager.RunsAndroidGo());
   }

   /** App info from the package, its failure values, and TerminateApp finishing the task before it exits. */
   @Test
   public void appInfo() {
      MainActivity activity = launch().get();
      // Name, package, version code and version name all come from the app's own package info.
      assertEquals(Arrays.asList("DLS", "com.lannotro.dls7", 1, "1.0"), Arrays.asList(FTTMainActivity.GetApplicationName(),
            FTTMainActivity.GetPackageName(), FTTMainActivity.GetVersionCode(), FTTMainActivity.GetVersionNumber()));

      // Once the package is gone the lookups fail and return -1 and "VersionNumberNotFound".
      shadowOf(app.getPackageManager()).removePackage("com.lannotro.dls7");
      assertEquals(-1, FTTMainActivity.GetVersionCode());
      assertEquals("VersionNumberNotFound", FTTMainActivity.GetVersionNumber());

      // TerminateApp exits once with status 0, and the activity is already finishing by then.
      assertEquals(Arrays.asList(0), exitsDuring(FTTMainActivity::TerminateApp));
      assertTrue(activity.isFinishing());
   }
}
