/*
 * Robolectric tests of how MainActivity starts and runs, judged by the calls FTTJNI recorded for
 * the engine and by the activities it starts. They cover lifecycle order and the static getters,
 * opening SafeModeActivity from the manifest shortcut or a boot-attempt count, deep links at
 * launch and on a new intent, a configuration change kept in the same activity, and keyboard state
 * from IME insets. GameTest clears the call log and FTTMainActivity's statics before each test.
 */
package com.lannotro.dls7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.graphics.Insets;
import android.net.Uri;
import android.util.Xml;
import android.view.View;
import android.view.WindowInsets;

import com.lannotro.ftt.FTTMainActivity;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.xmlpull.v1.XmlPullParser;

public class MainActivityTest extends GameTest {

   /** The start: the whole lifecycle reaches the engine, and the getters hand out MainActivity's managers. */
   @Test
   public void launchRunsTheGameLifecycle() {
      ActivityController<MainActivity> controller = launch();
      MainActivity activity = controller.get();
      awaitCall("AppBecomeActive");
      // namesAmong keeps only these four names, so other engine calls between them do not affect
      // the order check.
      assertEquals(Arrays.asList("OnCreate", "OnStart", "AppResumed", "AppBecomeActive"),
            namesAmong("OnCreate", "OnStart", "AppResumed", "AppBecomeActive"));
      // assertSame checks identity: each getter hands out the very object the activity holds.
      assertSame(activity, FTTMainActivity.instance);
      assertSame(FTTMainActivity.adSupport, FTTMainActivity.GetAdSupport());
      assertSame(activity.analyticsManager, FTTMainActivity.GetAnalyticsManager());
      assertSame(activity.pushNotifications, FTTMainActivity.GetPushNotifications());
      assertSame(activity.googlePlusManager, FTTMainActivity.GetGooglePlusManager());
      assertSame(activity.nativeDialogManager, FTTMainActivity.GetNativeDialog());
      assertSame(activity.shareManager, FTTMainActivity.GetShareManager());
      assertSame(activity.httpDownloadManager, FTTMainActivity.GetHttpDownloadManager());
      assertSame(activity.bootManager, FTTMainActivity.GetBootManager());
      assertTrue(FTTMainActivity.GetAdSupport() instanceof app.ads.AdMobPamAdSupport);
      // A normal launch starts no other activity, unlike the safe mode cases below.
      assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

      // awaitCall waits because some calls reach the engine from another thread.
      controller.pause().stop().destroy();
      awaitCall("AppPaused");
      awaitCall("AppDestroyed");
   }

   /** Safe mode: the manifest's app shortcut, or a fourth boot attempt without an action, opens SafeModeActivity. */
   @Test
   public void safeModeDecision() throws Exception {
      Application app = RuntimeEnvironment.getApplication();
      // Reads the shortcuts XML linked from MainActivity's android.app.shortcuts meta-data and
      // parses its first intent element, so the test launches with the same intent a launcher
      // shortcut would send.
      XmlResourceParser shortcuts = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class),
            PackageManager.GET_META_DATA).loadXmlMetaData(app.getPackageManager(), "android.app.shortcuts");
      // The empty body only advances the parser until it stands on an intent start tag.
      while (shortcuts.next() != XmlPullParser.START_TAG || !shortcuts.getName().equals("intent")) {
      }
      Intent shortcut = Intent.parseIntent(app.getResources(), shortcuts, Xml.asAttributeSet(shortcuts));
      MainActivity viaShortcut = Robolectric.buildActivity(MainActivity.class, shortcut).setup().get();
      assertEquals(SafeModeActivity.class.getName(),
            Shadows.shadowOf(viaShortcut).getNextStartedActivity().getComponent().getClassName());

      // The second launch needs the reset too, since @Before ran only once for this test.
      resetGame();
      // Records three earlier boot attempts, so the launch below is the fourth and must open
      // SafeModeActivity.
      try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("BootAttempts", Context.MODE_PRIVATE)) {
         out.write("3".getBytes());
      }
      // Explicit, with no action set, the case the boot count applies to.
      Intent noAction = new Intent();
      noAction.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
      MainActivity fourthBoot = Robolectric.buildActivity(MainActivity.class, noAction).setup().get();
      assertEquals(SafeModeActivity.class.getName(),
            Shadows.shadowOf(fourthBoot).getNextStartedActivity().getComponent().getClassName());
   }

   /** A VIEW deep link reaches the engine with its p parameter, at launch and as a new intent. */
   @Test
   public void deepLinksReachTheEngine() {
      Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("dls7://open?p=shop"));
      view.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
      ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, view).setup();
      // The engine gets the whole URI and the value of its p parameter.
      assertEquals(Arrays.asList("dls7://open?p=shop", "shop"), awaitCall("DeepLinkLaunchedCB").args);

      // newIntent reaches the running activity; awaitCall with count 2 waits for the second
      // callback and returns it.
      controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("dls7://open?p=garage")));
      assertEquals("garage", awaitCall("DeepLinkLaunchedCB", 2).args.get(1));
   }

   /** A turn to landscape reaches onConfigurationChanged on the same activity, and the game goes on. */
   @Test
   public void turnKeepsTheGame() {
      ActivityController<MainActivity> controller = launch();
      MainActivity activity = controller.get();
      Configuration landscape = new Configuration(activity.getResources().getConfiguration());
      landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
      controller.configurationChange(landscape);
      // The same instance means the activity was not recreated, and no AppDestroyed reached the
      // engine.
      assertSame(activity, controller.get());
      assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.getResources().getConfiguration().orientation);
      assertTrue(calls("AppDestroyed").isEmpty());
   }

   /** The soft keyboard: the IME insets' visibility and bottom are what KeyboardVisible and GetKeyboardHeight report. */
   @Test
   public void softKeyboardFromInsets() {
      View decor = launch().get().getWindow().getDecorView();
      // Visible IME insets with a bottom of 300 give true and 300.
      decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 300))
            .setVisible(WindowInsets.Type.ime(), true).build());
      assertTrue(FTTMainActivity.KeyboardVisible());
      assertEquals(300, FTTMainActivity.GetKeyboardHeight());
      // Hidden IME insets with no size give false and 0.
      decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setVisible(WindowInsets.Type.ime(), false).build());
      assertFalse(FTTMainActivity.KeyboardVisible());
      assertEquals(0, FTTMainActivity.GetKeyboardHeight());
   }
}
