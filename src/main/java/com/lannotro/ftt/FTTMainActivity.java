/*
 * Runs the game's single activity and exposes it, its helper managers, the display and keyboard
 * state through static members, so other classes and native code reached through FTTJNI can query
 * them. onCreate starts native code, billing, window insets and immersive mode, reads the saved
 * graphics options, applies the boot-attempt safe-mode rules and sets up the rotation sensor.
 * Lifecycle, focus and input callbacks are passed on to FTTJNI and FTTANR. Pause and resume hand
 * off to the GL render thread through the shared GlRenderer.renderLock. When runMode is 2, almost
 * every callback skips its native and game work.
 */
package com.lannotro.ftt;

import audio.AudioMuteHelper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import base.BaseActivity;

import app.ads.FttAnrSupport;
import app.ads.NativeDialogBridge;
import app.ads.ShareBridge;

import app.core.AdLoadTask;
import app.core.GameSurfaceView;
import app.compat.NetworkReachabilityCallback;
import app.core.RotationVectorListener;
import app.core.WindowBarHelper;

import display.InsetsHelperApi28;
import display.InsetsHelperApi30;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustDeeplink;
import com.lannotro.dls7.PushNotifications;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class FTTMainActivity extends BaseActivity {
   /**
    * Set true in onResume and false in onPause; these callbacks leave it unchanged when runMode is
    * 2.
    */
   public static boolean resumed = false;
   /**
    * Becomes true only after FTTJNI.OnCreate returns, and becomes false in onDestroy just before
    * the process is killed.
    */
   public static boolean running = false;
   public static FTTAdSupport adSupport;
   public static boolean safeMode = false;
   /**
    * Compared against 2 throughout this class and never assigned here.
    */
   public static int runMode = 0;
   /**
    * Written only as a group by EnableLetterBox and DisableLetterBox, so the width and height are
    * zero whenever letterboxing is off.
    */
   public static boolean letterBoxEnabled = false;
   public static int letterBoxWidth = 0;
   public static int letterBoxHeight = 0;
   public static int viewportWidth = 0;
   public static int viewportHeight = 0;
   public static int hardwareWidth = 0;
   public static int hardwareHeight = 0;
   /**
    * Neither this flag nor imeVisible is written in this class; KeyboardVisible reports true if
    * either one is set.
    */
   public static boolean softKeyboardOpen = false;
   public static int keyboardHeight = 0;
   public static boolean imeVisible = false;
   /**
    * Assigned in onCreate and again in onResume outside safe mode. The manager getters return null
    * while it is null, but the name, package, version, EGL and file helpers require it to be set.
    */
   public static FTTMainActivity instance = null;
   public PushNotifications pushNotifications = null;
   public FTTGooglePlusManager googlePlusManager = null;
   public FTTHttpDownloadManager httpDownloadManager = null;
   public FTTAnalyticsManager analyticsManager = null;
   public NativeDialogBridge nativeDialogManager = null;
   public FTTBootManager bootManager = null;
   public ShareBridge shareManager = null;
   public FttAnrSupport deviceHelper = null;
   public GlRenderer glRenderer = null;
   public GameSurfaceView lifecycleHandler = null;

   public static void DisableLetterBox() {
      letterBoxEnabled = false;
      letterBoxWidth = 0;
      letterBoxHeight = 0;
   }

   public static void EnableLetterBox(int width, int height) {
      letterBoxEnabled = true;
      letterBoxWidth = width;
      letterBoxHeight = height;
   }

   /**
    * The ad support object is static, yet it is handed out only while an activity instance exists.
    */
   public static Object GetAdSupport() {
      return instance != null ? adSupport : null;
   }

   public static Object GetAnalyticsManager() {
      return instance != null ? instance.analyticsManager : null;
   }

   /**
    * Uses the string resource when the manifest label is a resource id (labelRes not 0); otherwise
    * it uses the literal nonLocalizedLabel.
    */
   public static String GetApplicationName() {
      ApplicationInfo applicationInfo = instance.getApplicationInfo();
      String name;
      if (applicationInfo.labelRes == 0) {
         name = applicationInfo.nonLocalizedLabel.toString();
      } else {
         name = instance.getString(applicationInfo.labelRes);
      }

      return name;
   }

   public static Object GetBootManager() {
      return instance != null ? instance.bootManager : null;
   }

   public static Object GetGooglePlusManager() {
      return instance != null ? instance.googlePlusManager : null;
   }

   public static Object GetHttpDownloadManager() {
      return instance != null ? instance.httpDownloadManager : null;
   }

   public static int GetKeyboardHeight() {
      return keyboardHeight;
   }

   public static Object GetNativeDialog() {
      return instance != null ? instance.nativeDialogManager : null;
   }

   public static String GetPackageName() {
      return instance.getPackageName();
   }

   public static Object GetPushNotifications() {
      return instance != null ? instance.pushNotifications : null;
   }

   public static Object GetShareManager() {
      return instance != null ? instance.shareManager : null;
   }

   /**
    * Returns -1 when the package manager cannot find this package.
    */
   public static int GetVersionCode() {
      try {
         return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         return -1;
      }
   }

   /**
    * Returns a fixed marker string instead of null when the package lookup fails.
    */
   public static String GetVersionNumber() {
      try {
         return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
         return "VersionNumberNotFound";
      }
   }

   public static boolean KeyboardVisible() {
      return softKeyboardOpen || imeVisible;
   }

   /**
    * surfaceIndex selects matching entries in the parallel surfaces and contexts arrays. For
    * example, MakeCurrent(1) binds surfaces[1] for both draw and read together with contexts[1].
    * Passing -1 releases the current context on the calling thread.
    */
   public static void MakeCurrent(int surfaceIndex) {
      GlRenderer.EglState eglState = instance.glRenderer.renderState.eglState;
      if (surfaceIndex != -1) {
         EGL10 egl = eglState.egl;
         EGLDisplay display = eglState.display;
         EGLSurface surface = eglState.surfaces[surfaceIndex];
         egl.eglMakeCurrent(display, surface, surface, eglState.contexts[surfaceIndex]);
         return;
      }

      EGL10 egl = eglState.egl;
      EGLDisplay display = eglState.display;
      EGLSurface surface = EGL10.EGL_NO_SURFACE;
      egl.eglMakeCurrent(display, surface, surface, EGL10.EGL_NO_CONTEXT);
   }

   /**
    * Opens fileName from the app storage directory in an external viewer through a content URI. It
    * returns silently when there is no storage directory, and authority must match a FileProvider
    * the app declares.
    */
   public static void OpenDocsFile(String fileName, String authority) {
      Application application = instance.getApplication();
      File storageDir = FTTFileManager.getStorageDir(application);
      if (storageDir == null) {
         return;
      }

      Uri uri = FileProvider.getUriForFile(application, authority, new File(storageDir, fileName));
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(uri);
      // Without read access to the content URI, the viewer cannot open the file.
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      instance.startActivity(intent);
   }

   public static void SetHardwareDims(int width, int height) {
      hardwareWidth = width;
      hardwareHeight = height;
   }

   public static void SetViewport(int width, int height) {
      viewportWidth = width;
      viewportHeight = height;
   }

   /**
    * Removes the task from recents, then halts the VM with status 0; an exception from either call
    * is ignored.
    */
   public static void TerminateApp() {
      try {
         instance.finishAndRemoveTask();
         Runtime.getRuntime().exit(0);
      } catch (Exception e) {
      }
   }

   /**
    * Hides the system bars by setting fixed visibility flags on the decor view; on API 35 and
    * later, WindowBarHelper also sets the bar appearance through the insets controller. It is
    * called from onCreate, on focus gain and whenever the system shows the bars again.
    */
   public final void applyImmersiveMode() {
      int sdkInt = Build.VERSION.SDK_INT;
      Window window = this.getWindow();
      View decorView = window.getDecorView();
      if (decorView != null) {
         decorView.setSystemUiVisibility(5894);
         if (sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowBarHelper.applyBarAppearance(window.getInsetsController());
         }
      }
   }

   // Advances the ad initialisation state machine, then steps the native game loop.
   public static void updateAdSupport() {
      // The static field is read once, so the rest of this call works on one object.
      FTTAdSupport support = adSupport;
      // Ad work is skipped when there is no support object or it has shut down, but FTTJNI.Step at
      // the end still runs.
      if (support != null && !support.shutdown) {
         // Only ordinals 1, 3, 5 and 7 are handled; with any other ordinal this call leaves the ad
         // state unchanged.
         int stage = support.admobState.ordinal();
         FTTAdSupport.RequestState[] requestStates = support.requestStates;
         // Shared by both slot loops, each of which scans requestStates[0..2].
         int index = 0;
         // The first slot that is not NONE decides. Until webViewLockDelayMs has passed since
         // initTimeMillis, nothing happens. After that, lock clearing starts on a new thread, or
         // is skipped when webViewLockClearEnabled is off. If all three slots are NONE, the stage
         // does not change.
         if (stage == 1) {
            for (; index < 3; index++) {
               if (requestStates[index] != FTTAdSupport.RequestState.NONE) {
                  // Example: with a 2000 ms delay and initialisation 500 ms ago, this breaks and
                  // the check repeats on a later call.
                  if (System.currentTimeMillis() - support.initTimeMillis < support.webViewLockDelayMs) {
                     break;
                  }

                  support.admobState = FTTAdSupport.InitState.WEBVIEW_CLEARINGLOCK;
                  if (support.webViewLockClearEnabled) {
                     FTTJNI.OnAdMobInitEvent("Clearing WebView Lock");
                     new Thread(new ClearWebViewLockTask(support)).start();
                     break;
                  }

                  // With lock clearing disabled, the state jumps straight to WEBVIEW_CLEARLOCKDONE
                  // in this same call.
                  support.admobState = FTTAdSupport.InitState.WEBVIEW_CLEARLOCKDONE;
                  break;
               }
            }
         } else if (stage == 3) {
            support.admobState = FTTAdSupport.InitState.WEBVIEW_INITIALIZING;
            // WebView initialisation is posted to the UI thread; when it is disabled, the state
            // goes directly to WEBVIEW_DONE.
            if (support.webViewInitEnabled) {
               FTTJNI.OnAdMobInitEvent("Initializing WebView");
               instance.runOnUiThread(new WebViewInitTask(support));
            } else {
               support.admobState = FTTAdSupport.InitState.WEBVIEW_DONE;
            }
         } else if (stage == 5) {
            support.admobState = FTTAdSupport.InitState.ADMOB_INITIALIZING;
            // An adMobInitMode of 0 or less marks the stage INITIALIZED at once. A value of 2 runs
            // init on the UI thread, and any other positive value runs it on a new thread.
            if (support.adMobInitMode > 0) {
               FTTJNI.OnAdMobInitEvent("Initializing AdMob");
               AdMobInitTask initTask = new AdMobInitTask(support);
               if (support.adMobInitMode == 2) {
                  instance.runOnUiThread(initTask);
               } else {
                  new Thread(initTask).start();
               }
            } else {
               support.admobState = FTTAdSupport.InitState.INITIALIZED;
            }
         } else if (stage == 7) {
            // One timestamp is used for every slot in this pass.
            long now = System.currentTimeMillis();
            for (; index < 3; index++) {
               // Re-request an ad that has been pending for over a minute
               if (requestStates[index] == FTTAdSupport.RequestState.REQUESTED
                     && now - support.requestTimes[index] > 60000L) {
                  // Marked CACHING before the load is posted, so later calls will not post the
                  // same slot again. The break limits each call to one reload: if slots 0 and 1
                  // are both stale, slot 1 waits for the next call.
                  requestStates[index] = FTTAdSupport.RequestState.CACHING;
                  instance.runOnUiThread(new AdLoadTask(support, index));
                  break;
               }
            }
         }
      }

      // Runs on every call, whatever the ad state.
      FTTJNI.Step();
   }

   @Override
   public final void onBackPressed() {
      // Because super is not called, the default back handling does not run; the press goes only
      // to native code.
      if (runMode != 2) {
         FTTJNI.BackButtonPressed();
      }

   }

   @Override
   public final void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Assigned before anything else, in both modes, so the static getters work from here on.
      instance = this;
      if (runMode == 2) {
         super.onCreate(savedInstanceState);
      } else {
         FTTDeviceManager.GetCPUCores();
         super.onCreate(savedInstanceState);
         this.httpDownloadManager = new FTTHttpDownloadManager();
         this.bootManager = new FTTBootManager();
         FTTDeviceManager.initDeviceId(this);
         int sdkInt = Build.VERSION.SDK_INT;
         if (sdkInt >= Build.VERSION_CODES.Q) {
            // From Android 10 the microphone is muted once AudioMuteHelper has prepared the
            // AudioManager; a null service skips this.
            AudioManager audioManager = (AudioManager)this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
               AudioMuteHelper.prepareForMute(audioManager);
               audioManager.setMicrophoneMute(true);
            }
         }

         AssetManager assets = this.getAssets();
         File storageDir = FTTFileManager.getStorageDir(this.getApplication());
         // Native startup receives the application context, the asset manager and the absolute
         // path of the storage directory.
         FTTJNI.OnCreate(this.getApplicationContext(), assets, storageDir.getAbsolutePath());
         running = true;
         // The FTTIAP singleton must exist before connectBillingClient runs.
         FTTIAP.instance = new FTTIAP();
         FTTIAP.connectBillingClient(this);
         Window window = this.getWindow();
         window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         // The layout attributes are edited on a copy and take effect only through setAttributes.
         // API 30 and later use InsetsHelperApi30, and API 28–29 use InsetsHelperApi28.
         if (sdkInt >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (sdkInt >= Build.VERSION_CODES.R) {
               InsetsHelperApi30.configure(attributes);
            } else {
               InsetsHelperApi28.configure(attributes);
            }

            window.setAttributes(attributes);
         }

         this.applyImmersiveMode();
         window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
         // The application context is stored for FTTGraphicsOptions and also used for the file
         // reads below.
         Context context = FTTGraphicsOptions.context = this.getApplicationContext();

         // GraphicsOptions.bin: a format version (0-3), three clamped options, then version-dependent extras
         int firstOption = 0;
         int secondOption = 0;
         int thirdOption = 0;
         // A missing file makes openFileInput throw, so all three options stay 0. A file that ends
         // early throws EOFException, which keeps any options already read and leaves the rest at
         // 0.
         try (FileInputStream fileStream = context.openFileInput("GraphicsOptions.bin")) {
            if (fileStream != null) {
               DataInputStream stream = new DataInputStream(fileStream);
               int formatVersion = stream.readInt();
               // A version outside 0..3 is ignored completely and the three options stay 0.
               if (formatVersion >= 0 && formatVersion <= 3) {
                  // Each value is clamped to its range (0–3, 0–5, 0–4); for example, a stored 7
                  // becomes 3 and a stored -2 becomes 0.
                  firstOption = Math.max(0, Math.min(stream.readInt(), 3));
                  secondOption = Math.max(0, Math.min(stream.readInt(), 5));
                  thirdOption = Math.max(0, Math.min(stream.readInt(), 4));
                  if (formatVersion >= 1) {
                     FTTGraphicsOptions.settingsLevel = stream.readInt();
                     FTTGraphicsOptions.highestGoodLevel = stream.readInt();
                     FTTGraphicsOptions.lowestBadLevel = stream.readInt();
                     // Versions 1 and 2 store an extra int after the three levels, which is read
                     // and discarded.
                     if (formatVersion < 3) {
                        stream.readInt();
                     }
                  }

                  // Layouts by version: v0 has 3 ints; v1 has 7 ints; v2 has 7 ints, then an int
                  // and a long; v3 has 6 ints, then an int and a long.
                  if (formatVersion >= 2) {
                     FTTGraphicsOptions.shippedDataVersion = stream.readInt();
                     FTTGraphicsOptions.shippedDataTimestamp = stream.readLong();
                  }
               }

               stream.close();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Applied whether or not the read succeeded, so a failed read sets all three options to
         // 0.
         FTTGraphicsOptions.SetGraphicsOption(0, 0, firstOption);
         FTTGraphicsOptions.SetGraphicsOption(1, 0, secondOption);
         FTTGraphicsOptions.SetGraphicsOption(2, 0, thirdOption);
         // When device info is ready and GLES3 is missing, safe mode is forced and the
         // boot-attempt count is not read.
         if (FTTDeviceManager.ready && !FTTDeviceManager.isGlEs3Supported()) {
            safeMode = true;
         } else {
            // BootAttempts holds a decimal count as text, and the result is the stored value plus
            // one. A missing file leaves 0, and content that does not parse gives 1. Example: a
            // stored "2" gives 3, which requests a reboot; a stored "3" gives 4, which also
            // prevents threaded shader loading.
            Integer bootAttempts = 0;
            StringBuffer buffer = new StringBuffer("");

            try (FileInputStream stream = instance.getApplicationContext().openFileInput("BootAttempts")) {
               if (stream != null) {
                  int read;
                  // Each byte is read one at a time and appended as a char.
                  while ((read = stream.read()) != -1) {
                     buffer.append((char)read);
                  }

                  bootAttempts = Integer.parseInt(new String(buffer)) + 1;
                  stream.close();
               }
            } catch (FileNotFoundException e) {
               e.printStackTrace();
            } catch (IOException e) {
               e.printStackTrace();
            } catch (NumberFormatException e) {
               e.printStackTrace();
               bootAttempts = 1;
            }

            FTTBootManager.SetBootNumber(bootAttempts);
            FTTBootManager.rebootRequested = bootAttempts.intValue() >= 3;
            FTTBootManager.threadedShaderLoadingPrevented = bootAttempts.intValue() >= 4;

            // A launch through the app shortcuts decides safe mode by its action; otherwise four or more boot attempts do
            boolean shortcutLaunchChecked = false;
            try {
               // Runs only on 7.1 and later when shortcuts are supported. A null intent action
               // throws before shortcutLaunchChecked is set; the catch absorbs it, so the
               // boot-count rule below still applies.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                     && instance.getApplicationContext().getSystemService(ShortcutManager.class).getMaxShortcutCountPerActivity() > 0) {
                  boolean safeModeShortcut = instance.getIntent().getAction().endsWith(".SAFEMODE");
                  shortcutLaunchChecked = true;
                  if (safeModeShortcut) {
                     safeMode = true;
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            // Once the shortcut check has run, even a launch that is not a safe-mode launch keeps
            // the boot count from enabling safe mode.
            if (!shortcutLaunchChecked && bootAttempts.intValue() >= 4) {
               safeMode = true;
            }
         }

         FTTSensorManager.listener = new RotationVectorListener();
         FTTSensorManager.sensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
         // Prefers the game rotation vector and falls back to the rotation vector. The sensor can
         // still be null after both calls.
         FTTSensorManager.sensor = FTTSensorManager.sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
         if (FTTSensorManager.sensor == null) {
            FTTSensorManager.sensor = FTTSensorManager.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
         }

         // The sensor starts paused, inactive and disabled; onResume unpauses it and
         // updateSensorRegistration then decides whether it is registered.
         FTTSensorManager.paused = true;
         FTTSensorManager.active = false;
         FTTSensorManager.enabled = false;
         this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public final void onSystemUiVisibilityChange(int visibility) {
               // Once the system clears the fullscreen flag, immersive mode is reapplied.
               if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                  FTTMainActivity.this.applyImmersiveMode();
               }
            }
         });
         Intent intent = this.getIntent();
         String action = intent.getAction();
         Uri data = intent.getData();
         // Handles a cold-start deep link only for ACTION_VIEW with data; the "p" query parameter
         // may be null. Later intents go through onNewIntent.
         if (data != null && Intent.ACTION_VIEW.equals(action)) {
            String queryParameter = data.getQueryParameter("p");
            FTTANR.DeepLinkLaunchedCB(data.toString(), queryParameter);
         }

      }
   }

   @Override
   public void onDestroy() {
      if (runMode == 2) {
         super.onDestroy();
      } else {
         // Native code is told first, then the banner is destroyed. After super.onDestroy the
         // process is killed, so no state carries over into a later activity.
         FTTJNI.AppDestroyed();
         FTTAdSupport support = adSupport;
         if (support != null) {
            BaseAdView bannerView = support.bannerView;
            if (bannerView != null) {
               bannerView.destroy();
            }
         }

         running = false;
         super.onDestroy();
         android.os.Process.killProcess(android.os.Process.myPid());
      }

   }

   @Override
   public final boolean onGenericMotionEvent(MotionEvent event) {
      // When runMode is 2, every event is consumed; otherwise native code decides (true marks a
      // motion event, false a key event), and anything it does not consume goes to the default
      // handling.
      if (runMode == 2 || FTTJNI.ProcessControllerEvent(true, event)) {
         return true;
      }

      return super.onGenericMotionEvent(event);
   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      if (runMode == 2 || FTTJNI.ProcessControllerEvent(false, event)) {
         return true;
      }

      return super.onKeyDown(keyCode, event);
   }

   @Override
   public final boolean onKeyUp(int keyCode, KeyEvent event) {
      if (runMode == 2 || FTTJNI.ProcessControllerEvent(false, event)) {
         return true;
      }

      return super.onKeyUp(keyCode, event);
   }

   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      Uri data = intent.getData();
      // Every new intent is passed to Adjust before the deep-link check, whatever its action and
      // data.
      Adjust.processDeeplink(new AdjustDeeplink(data), this.getApplicationContext());
      String action = intent.getAction();
      if (data != null && Intent.ACTION_VIEW.equals(action)) {
         String queryParameter = data.getQueryParameter("p");
         FTTANR.DeepLinkLaunchedCB(data.toString(), queryParameter);
      }
   }

   @Override
   public final void onPause() {
      super.onPause();
      if (runMode != 2) {
         resumed = false;
         FTTAnalyticsManager analytics = this.analyticsManager;
         // Queued AWS events are sent through the throttled submit path.
         if (analytics.awsEvents != null) {
            analytics.submitAWSEventsThrottled();
         }

         // The callback is unregistered and cleared so onResume can register a new one.
         if (FTTDeviceManager.networkCallback != null) {
            ((ConnectivityManager)this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                  .unregisterNetworkCallback(FTTDeviceManager.networkCallback);
            FTTDeviceManager.networkCallback = null;
         }

         // In safe mode the render-thread handshake, AppPaused, the banner pause and the sensor
         // update are all skipped; onStop calls AppPaused instead.
         if (!safeMode) {
            GlRenderer renderer = this.glRenderer;
            if (renderer != null) {
               GlRenderer.RenderThreadState renderState = renderer.renderState;
               long startTime = System.currentTimeMillis();
               GlRenderer.RenderLock lock = GlRenderer.renderLock;
               // Ask the render thread to pause and wait up to 1.5 s for it
               synchronized (lock) {
                  renderState.pauseRequested = true;
                  lock.notifyAll();
                  // The loop ends when the render thread reports paused or done, or once the wait
                  // limit has passed; an interrupt only sets the thread's flag again.
                  while (!renderState.renderDone && !renderState.paused) {
                     try {
                        lock.wait(FTTANR.ms_iMaxSurfaceViewWaitMS);
                     } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                     }

                     if (System.currentTimeMillis() - startTime > FTTANR.ms_iMaxSurfaceViewWaitMS) {
                        break;
                     }
                  }
               }
            } else {
               // Without a GL renderer, the surface view's own wait is used instead.
               GameSurfaceView surfaceView = this.lifecycleHandler;
               if (surfaceView != null) {
                  surfaceView.waitForPause();
               }
            }

            FTTANR.AppPaused();
            FTTAdSupport support = adSupport;
            if (support != null) {
               BaseAdView bannerView = support.bannerView;
               if (bannerView != null) {
                  bannerView.pause();
               }
            }

            // Marking the sensor paused and then updating the registration lets
            // updateSensorRegistration act on the new state.
            FTTSensorManager.paused = true;
            FTTSensorManager.updateSensorRegistration();
         }
      }
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
   }

   @Override
   public final void onRestart() {
      super.onRestart();
      FTTAnalyticsManager analytics = this.analyticsManager;
      // The resume time is recorded only when analytics exists and has an event queue.
      if (analytics != null && analytics.awsEvents != null) {
         FTTANR.SetAppResumedTime();
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      if (runMode != 2) {
         resumed = true;
         // The network count is reset and native code gets the current reachability before the
         // callback starts reporting changes. The request removes TRUSTED and NOT_VPN, so
         // untrusted and VPN networks also qualify, as long as they have INTERNET.
         FTTDeviceManager.availableNetworks = 0;
         FTTJNI.SetReachability(FTTDeviceManager.GetInternetConnectivityType() > 0);
         FTTDeviceManager.networkCallback = new NetworkReachabilityCallback();
         ((ConnectivityManager)this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
               .registerNetworkCallback(new NetworkRequest.Builder().removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
               .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
               .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), FTTDeviceManager.networkCallback);
         if (!safeMode) {
            FTTAdSupport support = adSupport;
            if (support != null) {
               BaseAdView bannerView = support.bannerView;
               if (bannerView != null) {
                  bannerView.resume();
               }
            }

            // instance is set again here, pointing the static getters at the activity being
            // resumed.
            instance = this;
            FTTSensorManager.paused = false;
            FTTSensorManager.updateSensorRegistration();
            FTTANR.AppResumed();
            GlRenderer renderer = this.glRenderer;
            if (renderer != null) {
               GlRenderer.RenderThreadState renderState = renderer.renderState;
               long startTime = System.currentTimeMillis();
               GlRenderer.RenderLock lock = GlRenderer.renderLock;
               // Ask the render thread to resume and wait up to 1.5 s for it
               synchronized (lock) {
                  renderState.pauseRequested = false;
                  renderState.resumeRequested = true;
                  renderState.resumeAborted = false;
                  lock.notifyAll();
                  // Waits until the render thread leaves paused, finishes, or aborts the resume,
                  // or until the time limit passes.
                  while (!renderState.renderDone && renderState.paused && !renderState.resumeAborted) {
                     try {
                        lock.wait(FTTANR.ms_iMaxSurfaceViewWaitMS);
                     } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                     }

                     if (System.currentTimeMillis() - startTime > FTTANR.ms_iMaxSurfaceViewWaitMS) {
                        break;
                     }
                  }

                  // The return means the surface view wait below runs only when there is no GL
                  // renderer.
                  return;
               }
            }

            GameSurfaceView surfaceView = this.lifecycleHandler;
            if (surfaceView != null) {
               surfaceView.waitForResume();
            }
         }
      }

   }

   @Override
   public void onStart() {
      if (runMode == 2) {
         super.onStart();
      } else {
         super.onStart();
         FTTANR.OnStart();

         try {
            // The advertising id is fetched on the thread pool; a failure to start the task is
            // ignored.
            new AdvertisingIdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
         } catch (Exception e) {
         }

      }
   }

   @Override
   public final void onStop() {
      super.onStop();
      if (runMode != 2) {
         // In safe mode onPause skips AppPaused, so it is sent here instead.
         if (safeMode) {
            FTTANR.AppPaused();
         } else {
            FTTANR.SendLocalNotifications();
            FTTGooglePlusManager googlePlus = this.googlePlusManager;
            if (googlePlus != null) {
               googlePlus.setReady(false);
            }
         }
      }

   }

   @Override
   public final void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (runMode != 2) {
         // Gaining focus reapplies immersive mode, because the bars may have shown while the
         // window was unfocused.
         if (hasFocus) {
            FTTANR.AppBecomeActive();
            this.applyImmersiveMode();
         } else {
            FTTANR.AppResignActive();
         }
      }
   }

   /**
    * Fetches the advertising id off the main thread and passes the result to
    * FTTDeviceManager.saveGAID. It returns the initial adId string when the info is null or
    * limit-ad-tracking is on, and null when a Play Services error or a failed retry leaves no
    * info.
    */
   public final class AdvertisingIdTask extends AsyncTask<String, Void, String> {
      @Override
      public final String doInBackground(String... params) {
         String adId = "00000000-0000-0000-0000-000000000000";
         AdvertisingIdClient.Info info = null;
         try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(FTTMainActivity.instance);
            if (info == null || info.isLimitAdTrackingEnabled()) {
               return "00000000-0000-0000-0000-000000000000";
            }
         } catch (IOException e) {
            e.printStackTrace();
            // One retry after an I/O failure
            try {
               info = AdvertisingIdClient.getAdvertisingIdInfo(FTTMainActivity.instance);
               if (info == null) {
                  return adId;
               }

               if (info.isLimitAdTrackingEnabled()) {
                  return adId;
               }
            } catch (Exception retryException) {
            }
         } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
         } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
         }

         // Reached only when info was loaded without a tracking limit, or when an exception left
         // info null, in which case the result is null.
         adId = info != null ? info.getId() : null;
         return adId;
      }

      @Override
      public final void onPostExecute(String adId) {
         // AsyncTask runs this on the main thread with whatever doInBackground returned, including
         // null.
         FTTDeviceManager.saveGAID(adId);
      }
   }
}
