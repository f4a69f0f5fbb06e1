package com.lannotro.dls7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lannotro.ftt.FTTMainActivity;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends GameTest {

   /** The start: the whole lifecycle reaches the engine, and the getters hand out MainActivity's managers. */
   @Test
   public void launchRunsTheGameLifecycle() {
      ActivityController<MainActivity> controller = launch();
      MainActivity activity = controller.get();
      awaitCall("AppBecomeActive");
      assertEquals(Arrays.asList("OnCreate", "OnStart", "AppResumed", "AppBecomeActive"),
            namesAmong("OnCreate", "OnStart", "AppResumed", "AppBecomeActive"));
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
      assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

      controller.pause().stop().destroy();
      awaitCall("AppPaused");
      awaitCall("AppDestroyed");
   }

   /** Safe mode: the shortcut action, or a fourth boot attempt without an action, opens SafeModeActivity. */
   @Test
   public void safeModeDecision() throws Exception {
      Intent shortcut = new Intent("com.lannotro.dls7.SAFEMODE");
      shortcut.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
      MainActivity viaShortcut = Robolectric.buildActivity(MainActivity.class, shortcut).setup().get();
      assertEquals(SafeModeActivity.class.getName(),
            Shadows.shadowOf(viaShortcut).getNextStartedActivity().getComponent().getClassName());

      resetGame();
      try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("BootAttempts", Context.MODE_PRIVATE)) {
         out.write("3".getBytes());
      }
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
      assertEquals(Arrays.asList("dls7://open?p=shop", "shop"), awaitCall("DeepLinkLaunchedCB").args);

      controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("dls7://open?p=garage")));
      assertEquals("garage", awaitCall("DeepLinkLaunchedCB", 2).args.get(1));
   }
}
