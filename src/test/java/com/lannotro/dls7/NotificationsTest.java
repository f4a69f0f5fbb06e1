/*
 * Checks how the game turns local broadcasts, pushed messaging events and direct showNotification
 * calls into system notifications and engine callbacks, all under Robolectric. Each test reads
 * posted notifications from the shadow NotificationManager and follows a notification's content
 * PendingIntent to the Intent a tap would start. It reads what the engine received from the
 * inherited awaitCall and calls. Whether a message is posted, handed to the engine or both depends
 * on whether the game has been launched and whether it is in the foreground, so each test sets
 * that state first. Static state in FTTPushNotifications, FTTMainActivity and FirebaseApp is reset
 * before each test.
 */
package com.lannotro.dls7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTMainActivity;
import com.lannotro.ftt.FTTPushNotifications;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import com.google.firebase.FirebaseApp;

public class NotificationsTest extends GameTest {
   private Application app;

   @Before
   public void resetNotifications() {
      app = RuntimeEnvironment.getApplication();
      // Static fields survive from one test to the next in the same JVM, so the push singleton and
      // the activity's resumed and running flags are cleared; otherwise a test could see a running
      // or foreground game it never launched.
      FTTPushNotifications.instance = null;
      FTTMainActivity.resumed = false;
      FTTMainActivity.running = false;
      // FirebaseApp.INSTANCES is cleared under FirebaseApp.LOCK so that firebaseIsInitialisedOnce
      // counts only the instance its own launch creates, not one left by an earlier test.
      synchronized (FirebaseApp.LOCK) {
         FirebaseApp.INSTANCES.clear();
      }
   }

   private ShadowNotificationManager notifications() {
      return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
   }

   /** Launches the game, then sends it to the background. */
   private static void launchInBackground() {
      // Pausing and then stopping the launched activity puts the game in the background, where a
      // message is both posted and handed to the engine; a resumed game only passes it to the
      // engine, as engineReadinessAndForeground shows.
      launch().pause().stop();
   }

   private static Intent message(int id) {
      // The ID extra becomes the notification id: message(7) is read back with getNotification(7),
      // while the pushed message in pushedMessageIsPosted carries no ID and is found under 0.
      return new Intent().putExtra("title", "Garage").putExtra("body", "Your car is ready").putExtra("ID", id);
   }

   /** The intent a notification's tap starts. */
   private static Intent tapIntent(Notification notification) {
      // getSavedIntent recovers the Intent wrapped in the notification's content PendingIntent, so
      // the tests can check what a tap would start without tapping.
      return shadowOf(notification.contentIntent).getSavedIntent();
   }

   /** A local notification in the background is posted on the game's channel and reaches the engine. */
   @Test
   public void localNotificationIsPostedInTheBackground() throws Exception {
      launchInBackground();
      // The broadcast is addressed to LocalReceiver by class, and idling the main looper delivers
      // it before anything is checked.
      app.sendBroadcast(message(7).setClass(app, PushNotifications.LocalReceiver.class));
      ShadowLooper.idleMainLooper();

      Notification posted = notifications().getNotification(7);
      assertNotNull(posted);
      assertEquals("game_notifications", posted.getChannelId());
      // The channel has to exist in the NotificationManager as well as be named on the
      // notification.
      assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("game_notifications"));
      assertEquals("Garage", posted.extras.getString(Notification.EXTRA_TITLE));
      assertEquals("Your car is ready", posted.extras.getString(Notification.EXTRA_TEXT));
      assertEquals(R.drawable.push_notification_icon, posted.getSmallIcon().getResId());
      assertNotNull(posted.getLargeIcon());
      Intent tap = tapIntent(posted);
      assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
      assertTrue(tap.getBooleanExtra("fromNotification", false));
      assertEquals("Garage", tap.getStringExtra("title"));
      // NotificationCB's first argument is a JSON string of the message's extras, so the body is
      // read back out of it.
      assertEquals("Your car is ready", new JSONObject((String) awaitCall("NotificationCB").args.get(0)).getString("body"));
   }

   /** A pushed message takes the same path with the message's data. */
   @Test
   public void pushedMessageIsPosted() throws Exception {
      launchInBackground();
      // A Firebase messaging-event Intent handed to the service's start command takes the place of
      // a real push; its extras become the message data.
      Intent event = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("title", "Cup").putExtra("body", "Starts now");
      Robolectric.buildService(PushNotifications.class, event).create().startCommand(0, 1);

      Notification posted = notifications().getNotification(0);
      assertEquals("Starts now", posted.extras.getString(Notification.EXTRA_TEXT));
      assertEquals("Cup", tapIntent(posted).getStringExtra("title"));
      assertEquals("Cup", new JSONObject((String) awaitCall("NotificationCB").args.get(0)).getString("title"));
   }

   /** A big-picture message is posted from its own thread; a picture that cannot be read still gets its notification. */
   @Test
   public void bigPictureNotificationIsPosted() throws Exception {
      launchInBackground();
      // The drawable is copied into the cache so the message can point at it with a file: URI; the
      // second message points at a file that is never created.
      File picture = new File(app.getCacheDir(), "picture.png");
      Files.copy(Paths.get("res/drawable/large_push_notification_icon.png"), picture.toPath());
      PushNotifications.showNotification(app, message(3).putExtra("bigpictureurl", picture.toURI().toString()));
      PushNotifications.showNotification(app, message(4).putExtra("bigpictureurl", new File(app.getCacheDir(), "missing.png").toURI().toString()));

      // These notifications appear only after the picture is loaded off the calling thread, so
      // they are polled for rather than read at once.
      Notification withPicture = awaitNotification(3);
      assertEquals("Garage", withPicture.extras.getString(Notification.EXTRA_TITLE));
      assertNotNull(withPicture.extras.get(Notification.EXTRA_PICTURE));
      assertTrue(tapIntent(withPicture).getBooleanExtra("fromNotification", false));
      Notification without = awaitNotification(4);
      assertEquals("Your car is ready", without.extras.getString(Notification.EXTRA_TEXT));
      assertNull(without.extras.get(Notification.EXTRA_PICTURE));
   }

   /**
    * Polls up to 250 times, 20 ms apart, about 5 s in all, and returns null if the id has still
    * not been posted, which makes the caller's next assertion fail.
    */
   private Notification awaitNotification(int id) throws InterruptedException {
      for (int i = 0; i < 250 && notifications().getNotification(id) == null; i++) {
         Thread.sleep(20);
      }
      return notifications().getNotification(id);
   }

   /** The start sets Firebase up once, with the API key decoded from its Base64 resource. */
   @Test
   public void firebaseIsInitialisedOnce() {
      MainActivity activity = launch().get();
      FirebaseApp firebase = FirebaseApp.INSTANCES.get(FirebaseApp.DEFAULT_APP_NAME);
      // The key is read from the default FirebaseApp that the launch created and must equal the
      // resource after Base64 decoding.
      assertEquals("placeholder-api-key", firebase.options.apiKey);
      // A second initFirebase call must leave the single default instance in place rather than add
      // or replace one.
      activity.pushNotifications.initFirebase(activity);
      assertEquals(1, FirebaseApp.INSTANCES.size());
      assertSame(firebase, FirebaseApp.INSTANCES.get(FirebaseApp.DEFAULT_APP_NAME));
   }

   /** A new messaging token is accepted. */
   @Test
   public void newTokenIsAccepted() {
      Intent token = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "t0k3n");
      // A new-token event ends with the service stopping itself, which is all this test checks.
      PushNotifications service = Robolectric.buildService(PushNotifications.class, token).create().startCommand(0, 1).get();
      assertTrue(shadowOf(service).isStoppedBySelf());
   }

   /** Before the engine is ready only the notification goes out; in the foreground only the engine hears of a message. */
   @Test
   public void engineReadinessAndForeground() {
      // Without a launch the engine is not ready, so message 1 is only posted as a notification.
      PushNotifications.showNotification(app, message(1));
      assertNotNull(notifications().getNotification(1));

      launch();
      // After launch the game is in the foreground: message 2 reaches the engine but posts
      // nothing, and exactly one NotificationCB is recorded, the one for message 2.
      PushNotifications.showNotification(app, message(2));
      awaitCall("NotificationCB");
      assertNull(notifications().getNotification(2));
      assertEquals(1, calls("NotificationCB").size());
   }

   /** The engine's JSON holds every extra, nested bundles as objects and escaped JSON objects unwrapped. */
   @Test
   public void engineJson() throws Exception {
      launch();
      Bundle nested = new Bundle();
      nested.putInt("level", 3);
      // The payload extra is a JSON object escaped into a string and reward is a nested Bundle;
      // the engine JSON must hold the first as an object with its slashed path intact and the
      // second as an object with level 3.
      PushNotifications.showNotification(app, message(1).putExtra("payload", "{\"car\":\"gt\",\"path\":\"a/b\"}").putExtra("reward", nested));

      JSONObject json = new JSONObject((String) awaitCall("NotificationCB").args.get(0));
      assertEquals(1, json.getInt("ID"));
      assertEquals("gt", json.getJSONObject("payload").getString("car"));
      assertEquals("a/b", json.getJSONObject("payload").getString("path"));
      assertEquals(3, json.getJSONObject("reward").getInt("level"));
   }

   /** A tap on a posted notification tells the engine once, as a new intent and at a fresh start; a plain launch does not. */
   @Test
   public void tapTellsTheEngine() throws Exception {
      PushNotifications.showNotification(app, message(7));
      Intent tap = tapIntent(notifications().getNotification(7));
      // A plain launch reaches OnStart without any NotificationAppLaunchedCB; only the tap intent,
      // delivered next as a new intent, triggers it.
      ActivityController<MainActivity> controller = launch();
      awaitCall("OnStart");
      assertTrue(calls("NotificationAppLaunchedCB").isEmpty());

      controller.newIntent(tap);
      assertLaunchedBy(awaitCall("NotificationAppLaunchedCB"));
      // After resetGame the same tap intent starts a new MainActivity from scratch, and that start
      // must send the callback exactly once.
      resetGame();
      Robolectric.buildActivity(MainActivity.class, tap).setup();
      awaitCall("OnStart");
      assertEquals(1, calls("NotificationAppLaunchedCB").size());
      assertLaunchedBy(calls("NotificationAppLaunchedCB").get(0));
   }

   /**
    * The launch callback gets the tapped message's JSON, with fromNotification true, then its
    * title and its ID as a string: for message(7) those are Garage and "7".
    */
   private static void assertLaunchedBy(FTTJNI.Call call) throws Exception {
      JSONObject json = new JSONObject((String) call.args.get(0));
      assertEquals("Your car is ready", json.getString("body"));
      assertTrue(json.getBoolean("fromNotification"));
      assertEquals(Arrays.asList("Garage", "7"), call.args.subList(1, 3));
   }
}
