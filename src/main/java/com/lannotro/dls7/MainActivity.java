package com.lannotro.dls7;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowInsets;

import java.io.File;

import app.ads.AdMobPamAdSupport;
import app.ads.ContextBridge;
import app.ads.CrashlyticsAnalytics;
import app.ads.DefaultAdSupport;
import app.ads.DisplayCountListener;
import app.ads.FttAnrSupport;
import app.ads.GooglePlusBridge;
import app.ads.NativeDialogBridge;
import app.ads.ShareBridge;

import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder;
import com.lannotro.ftt.FTTANR;
import com.lannotro.ftt.FTTClipboardMngr;
import com.lannotro.ftt.FTTMainActivity;

/**
 * The launcher activity. FTTMainActivity's start-up runs first; this then creates the managers its
 * fields and statics expect and either shows the game view or, when start-up chose safe mode, opens
 * SafeModeActivity instead.
 */
public class MainActivity extends FTTMainActivity {

   /**
    * Static set-up that SafeModeActivity runs before anything else. The engine stand-in needs no
    * native library to be loaded, so there is nothing to do here.
    */
   public static void initialize() {
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AdMobPamAdSupport support = new AdMobPamAdSupport();
      adSupport = support;
      support.initialiseSdks(this);
      CrashlyticsAnalytics analytics = new CrashlyticsAnalytics();
      DefaultAdSupport awsEvents = new DefaultAdSupport();
      awsEvents.firehoseRecorder = new KinesisFirehoseRecorder(new File(getFilesDir(), "kinesis"));
      analytics.awsEvents = awsEvents;
      analyticsManager = analytics;
      pushNotifications = new PushNotifications();
      pushNotifications.initFirebase(this);
      googlePlusManager = new GooglePlusBridge();
      googlePlusManager.setCredentialManager(new W0.k_2(this));
      nativeDialogManager = new NativeDialogBridge();
      shareManager = new ShareBridge();
      shareManager.authority = getPackageName() + ".shareprovider";
      deviceHelper = new FttAnrSupport();
      FTTClipboardMngr.clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
      ((DisplayManager)getSystemService(Context.DISPLAY_SERVICE)).registerDisplayListener(new DisplayCountListener(), null);
      // The engine reads the soft keyboard from the IME insets; the insets go on as before.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
         getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
            imeVisible = insets.isVisible(WindowInsets.Type.ime());
            keyboardHeight = insets.getInsets(WindowInsets.Type.ime()).bottom;
            return view.onApplyWindowInsets(insets);
         });
      }
      if (safeMode) {
         startActivity(new Intent(this, SafeModeActivity.class));
      }
      notifyIfFromNotification(getIntent());
   }

   /**
    * Sign-in is ready while the game is started; onStop takes it back. The game view is set on the
    * first start outside safe mode, which is also the return from SafeModeActivity's exit.
    */
   @Override
   public void onStart() {
      if (!safeMode && lifecycleHandler == null) {
         lifecycleHandler = new ContextBridge(this);
         setContentView(lifecycleHandler);
      }
      super.onStart();
      googlePlusManager.setReady(true);
   }

   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      notifyIfFromNotification(intent);
   }

   /**
    * A tap on a notification tells the engine: the extras' JSON as NotificationCB gets it, the
    * title and the notification's ID. Extras that give no JSON reach neither callback.
    */
   private static void notifyIfFromNotification(Intent intent) {
      String json = intent.getBooleanExtra("fromNotification", false) ? PushNotifications.engineJson(intent.getExtras()) : null;
      if (json != null) {
         FTTANR.NotificationAppLaunchedCB(json, intent.getStringExtra("title"), String.valueOf(intent.getIntExtra("ID", 0)));
      }
   }
}
