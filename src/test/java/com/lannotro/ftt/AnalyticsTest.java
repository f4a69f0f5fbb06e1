/*
 * Drives FTTAnalyticsManager through the game's MainActivity under Robolectric and checks what
 * reaches Crashlytics, Firebase Analytics, the Adjust SDK and the on-disk event recorder. Each
 * test launches the activity after resetAnalytics has put the billing statics, the Crashlytics
 * fields, the submit throttle and Adjust's default instance back to a fresh state. Adjust's side
 * of each call is observed through its Adjust-tagged log lines, which adjustLog gathers, and its
 * private fields, which adjustState reads. Recorder tests read event files from the kinesis
 * folders through files and read, and use await to pump the main looper until background
 * submission reports idle.
 */
package com.lannotro.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.compat.AttributionListener;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.AdjustInstance;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAdidReadListener;
import com.android.billingclient.api.TestStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lannotro.dls7.GameTest;
import com.lannotro.dls7.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * FTTAnalyticsManager's jobs from MainActivity. The Adjust SDK is real but never starts (its
 * signature library is left out): what it received is read from its log and its own state.
 */
public class AnalyticsTest extends GameTest {
   @Before
   public void resetAnalytics() {
      // Resets the store and the FTTIAP statics as well, because one test here stocks and queries
      // a product and static state would otherwise carry from one test into the next.
      BillingTest.resetIap();
      FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
      // These Crashlytics fields are static singleton state, so each test's assertions on logs,
      // keys, user and the collection flag see only its own calls; collectionEnabled goes back to
      // null so that "never set" can be told apart from false.
      crashlytics.logs.clear();
      crashlytics.customKeys.clear();
      crashlytics.userId = null;
      crashlytics.collectionEnabled = null;
      // Zeroing the last submit time puts it far in the past, so the first pause in
      // pauseSubmitIsThrottled submits at once instead of falling inside a window left by an
      // earlier test.
      FTTAnalyticsManager.lastSubmitTime = 0;
      // Clearing Adjust's default instance drops the pre-launch actions, cached callbacks and deep
      // link an earlier test left, so index 0 of those lists and adjustState refer to this test's
      // calls only.
      ReflectionHelpers.setStaticField(Adjust.class, "defaultInstance", null);
      // The level is restored at the start of every test, so the warnings adjustLog reads are
      // emitted whatever level an earlier Init left behind.
      AdjustFactory.getLogger().setLogLevel(LogLevel.INFO, false);   // a production Init silences this static logger
   }

   /**
    * Fetched on every call, so a helper always uses the manager FTTMainActivity hands out after
    * this test's launch.
    */
   private static FTTAnalyticsManager analytics() {
      return (FTTAnalyticsManager) FTTMainActivity.GetAnalyticsManager();
   }

   /**
    * Stream "s", app token "abcdefabcdef" and subscription token "sub123" are the values
    * initSetsUpCrashReportingTheRecorderAndAdjust reads back; the two flags feed the
    * crash-reporting switch.
    */
   private static void init(boolean sandbox, boolean crashlyticsTesthook) {
      analytics().Init("s", "abcdefabcdef", "sub123", "", "", "", "", "", sandbox, crashlyticsTesthook);
   }

   /** Adjust's warnings and errors ("E " first) so far, oldest first. */
   private static List<String> adjustLog() {
      List<String> messages = new ArrayList<>();
      for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust")) {
         // Priorities at or above WARN pass, so info and debug lines are dropped; only ERROR gets
         // the "E " prefix, which lets an assertion tell an error apart from a warning with the
         // same text.
         if (item.type >= Log.WARN) {
            messages.add((item.type == Log.ERROR ? "E " : "") + item.msg);
         }
      }
      return messages;
   }

   /** Runs the main looper until the condition holds (background work reports there), for up to 5 s. */
   private static void await(BooleanSupplier condition) throws InterruptedException {
      // The condition is tested before each round, so one that is already true returns without
      // idling; idling runs main-looper tasks posted by background work, and the sleep gives that
      // work time to post them.
      for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
         BillingTest.idle();
         Thread.sleep(10);
      }
      // The final check turns a timeout into a test failure instead of a silent return.
      assertTrue(condition.getAsBoolean());
   }

   /** Adjust's own state: whether it is to start enabled, and the last deep link it was handed. */
   private static Object[] adjustState() throws InterruptedException {
      // startEnabled is read by reflection from Adjust's default instance; slot 1 stays null until
      // the deep-link callback fills it.
      Object[] state = {ReflectionHelpers.getField(Adjust.getDefaultInstance(), "startEnabled"), null};
      // String.valueOf turns a null link into the text "null", so even when there is no deep link
      // slot 1 becomes non-null and the wait ends.
      Adjust.getLastDeeplink(RuntimeEnvironment.getApplication(), link -> state[1] = String.valueOf(link));
      // The callback may be delivered through the main looper, so await pumps it instead of
      // reading slot 1 at once.
      await(() -> state[1] != null);
      return state;
   }

   /** The recorder's files for stream "s" in this folder ("records" or "outbox"), in save order. */
   private static File[] files(String folder) {
      // listFiles returns null while the folder does not exist, which is the case before the first
      // record, and that null becomes an empty array so tests can assert a length of 0.
      File[] found = new File(FTTMainActivity.instance.getFilesDir(), "kinesis/" + folder + "/s").listFiles();
      found = found == null ? new File[0] : found;
      // listFiles promises no order, so the files are sorted by path to give the order the tests
      // index into.
      Arrays.sort(found);
      return found;
   }

   private static String read(File file) throws Exception {
      // Decoded as UTF-8 so that JSON bodies compare equal to the strings that were logged.
      return new String(Files.readAllBytes(file.toPath()), "UTF-8");
   }

   @Test
   public void initSetsUpCrashReportingTheRecorderAndAdjust() throws Exception {
      // The launching intent carries a deep link, so Adjust's saved last deep link can be checked
      // against it after Init.
      Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("dls7://open?p=shop"));
      view.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
      // setup takes the activity through to resumed before Init is called.
      ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, view).setup();
      init(true, true);
      // A pause and a resume after Init are forwarded to Adjust, which logs the two
      // not-initialized warnings asserted below.
      controller.pause().resume();
      // Sandbox together with the testhook is the case that turns collection off, hence FALSE.
      assertEquals(Boolean.FALSE, FirebaseCrashlytics.getInstance().collectionEnabled);
      assertEquals("s", analytics().awsEvents.streamName);
      FTTAdjustTracker tracker = (FTTAdjustTracker) FTTGlobalApplication.GetAdjustTracker();
      assertEquals("abcdefabcdef", tracker.appToken);
      assertEquals("sub123", tracker.subscriptionEventToken);
      // containsAll rather than equals, because Adjust may log other warnings too.
      assertTrue(adjustLog().containsAll(Arrays.asList(
            "Adjust not initialized, but adding global partner parameter saved for launch",
            "Adjust not initialized, can't perform onPause",
            "Adjust not initialized, can't perform onResume")));
      // After Init alone startEnabled is false, and the deep link is the one from the launching
      // intent.
      assertEquals(Arrays.asList(false, "dls7://open?p=shop"), Arrays.asList(adjustState()));
   }

   /** Crash reporting is switched off only for a sandbox build with the testhook set. */
   @Test
   public void crashReportingSwitch() {
      launch();
      FTTAnalyticsManager manager = analytics();
      // Each row is {isSandbox, testhook, expected collectionEnabled}: {true, true} gives false,
      // and clearing either flag gives true.
      for (boolean[] build : new boolean[][] {{true, true, false}, {true, false, true}, {false, true, true}}) {
         // isSandbox is set directly, so the switch is tested without calling Init.
         manager.isSandbox = build[0];
         manager.SetTesthookCrashlyticsDisabled(build[1]);
         manager.UpdateCrashlyticsCrashReporting();
         assertEquals(build[2], FirebaseCrashlytics.getInstance().collectionEnabled);
      }
   }

   @Test
   public void firebaseEventsAndCollectionSwitch() {
      launch();
      FTTAnalyticsManager manager = analytics();
      // too_early is logged before EnableFirebaseAnalytics and with its third flag false; the
      // single event counted below shows it never reached Firebase.
      manager.LogCustomEvent(false, true, false, "too_early", "");
      manager.EnableFirebaseAnalytics();
      // Turning collection off is recorded as a flag only; level_up is still counted in events
      // afterwards.
      manager.EnableFirebaseAnalyticsDataCollection(false);
      manager.LogCustomEvent(false, true, true, "level_up", "abc123");
      // An event with an empty name is not sent to Firebase, so the count stays at 1.
      manager.LogCustomEvent(false, true, true, "", "");
      FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
      assertEquals(Boolean.FALSE, firebase.collectionEnabled);
      assertEquals(1, firebase.events.size());
      assertEquals("level_up", firebase.events.get(0).name);
      // Exactly one trackEvent warning shows that only one of the three calls reached Adjust.
      assertEquals(Arrays.asList("Adjust not initialized, can't perform trackEvent"), adjustLog());
      // With no Adjust tracker the Firebase side still works: the count rises to 2 and nothing
      // throws.
      FTTGlobalApplication.adjustTracker = null;
      manager.LogCustomEvent(false, true, true, "no_tracker", "abc123");
      assertEquals(2, firebase.events.size());
   }

   @Test
   public void crashlyticsKeepsLogsKeysAndUserAndForceCrashThrows() {
      launch();
      FTTAnalyticsManager manager = analytics();
      manager.AddCrashlyticsLog("boot");
      // Keys are passed on unchanged; the int 7 stays an Integer, which is what the Map.of
      // comparison below expects.
      manager.SetCrashlyticsCustomKey("car", "gt");
      manager.SetCrashlyticsCustomKey("level", 7);
      manager.SetCrashlyticsUserID("u1");
      // With the sandbox flag and the testhook not both set, the update turns collection on, hence
      // TRUE.
      manager.UpdateCrashlyticsCrashReporting();
      FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
      assertEquals(Arrays.asList("boot"), crashlytics.logs);
      assertEquals(Map.of("car", "gt", "level", 7), crashlytics.customKeys);
      assertEquals("u1", crashlytics.userId);
      assertEquals(Boolean.TRUE, crashlytics.collectionEnabled);
      // assertThrows returns the thrown exception, so its "Test Crash" message can be checked.
      assertEquals("Test Crash", assertThrows(RuntimeException.class, manager::ForceCrash).getMessage());
   }

   @Test
   public void adjustPurchaseSharingSwitchAndNewIntentDeepLink() throws Exception {
      // 1_990_000 micros in EUR gives LogPurchase a real revenue and currency to hand to Adjust.
      TestStore.stock("gold", "€1.99", 1_990_000, "EUR");
      ActivityController<MainActivity> controller = launch();
      init(true, false);
      // The query loads the product details that the purchase event is built from.
      BillingTest.query("gold");
      // The log is cleared so that only LogPurchase's Adjust lines remain.
      ShadowLog.clear();
      analytics().LogPurchase("gold");   // a bad token, revenue or currency would make Adjust log an error
      // A single not-initialized warning and no "E " line mean the event was built without an
      // error.
      assertEquals(Arrays.asList("Adjust not initialized, can't perform trackEvent"), adjustLog());

      // The four flags come out as enabled TRUE and, under google_dma, eea "1", ad_personalization
      // "0", ad_user_data "1", each later boolean becoming "1" or "0"; before start Adjust keeps
      // them as a pre-launch action, read back by reflection.
      analytics().AdjustAllowShareData(true, true, false, true);
      AdjustInstance.PreLaunchActions saved = ReflectionHelpers.getField(Adjust.getDefaultInstance(), "preLaunchActions");
      AdjustThirdPartySharing sharing = saved.preLaunchAdjustThirdPartySharingArray.get(0);
      assertEquals(Boolean.TRUE, sharing.getEnabled());
      assertEquals(Map.of("eea", "1", "ad_personalization", "0", "ad_user_data", "1"),
            sharing.getGranularOptions().get("google_dma"));

      // After EnableAdjust(true) startEnabled reads true, and the link delivered by newIntent
      // replaces the one from launch.
      analytics().EnableAdjust(true);
      controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("dls7://open?p=garage")));
      assertEquals(Arrays.asList(true, "dls7://open?p=garage"), Arrays.asList(adjustState()));
      analytics().EnableAdjust(false);
      // Only the enabled flag is checked this time.
      assertEquals(false, adjustState()[0]);
   }

   @Test
   public void recorderKeepsEventsUntilTermsAreAcceptedAndDeliversThem() throws Exception {
      launch();
      FTTAnalyticsManager manager = analytics();
      // Setting the stream name directly skips Init; records for this name are saved under
      // kinesis/records/s.
      manager.awsEvents.streamName = "s";
      // The terms are not yet accepted, so the event only becomes one file in records.
      manager.LogKinesisEvent("{\"a\":1}");
      assertEquals(1, files("records").length);
      manager.SetTOSAccepted(true);
      // Once the terms are accepted, a submit moves the record to outbox on a background thread,
      // and await waits until it reports idle.
      manager.SubmitAWSEvents();
      await(() -> manager.awsEvents.idle);
      assertEquals(0, files("records").length);
      assertEquals("{\"a\":1}", read(files("outbox")[0]));

      // With the terms accepted, a new event is delivered without another SubmitAWSEvents, leaving
      // two files in outbox.
      manager.LogKinesisEvent("{\"b\":2}");
      await(() -> manager.awsEvents.idle);
      assertEquals(2, files("outbox").length);
   }

   /** On pause the records are submitted at most once in five minutes. */
   @Test
   public void pauseSubmitIsThrottled() throws Exception {
      ActivityController<MainActivity> controller = launch();
      FTTAnalyticsManager manager = analytics();
      manager.awsEvents.streamName = "s";
      manager.LogKinesisEvent("{\"a\":1}");
      manager.SetTOSAccepted(true);
      // This pause submits, because the terms are accepted and lastSubmitTime, zeroed in
      // resetAnalytics, lies outside the five-minute window.
      controller.pause();
      await(() -> manager.awsEvents.idle && files("outbox").length == 1);

      // Withdrawing the terms while logging keeps {"b":2} in records instead of sending it
      // straight away.
      manager.SetTOSAccepted(false);
      manager.LogKinesisEvent("{\"b\":2}");
      manager.SetTOSAccepted(true);
      // This pause falls within five minutes of the last submit, so nothing is sent and the record
      // stays.
      controller.resume().pause();
      await(() -> manager.awsEvents.idle);
      assertEquals(1, files("records").length);

      // Moving the last submit time back by 300,000 ms (5 × 60 × 1000) makes the next pause count
      // as five minutes later, so it submits.
      FTTAnalyticsManager.lastSubmitTime -= 5 * 60 * 1000;
      controller.resume().pause();
      await(() -> manager.awsEvents.idle && files("outbox").length == 2);
   }

   /** A repeat record is dropped until a submit has succeeded; a submit waits for the running one. */
   @Test
   public void duplicatesAndOneSubmissionAtATime() throws Exception {
      launch();
      FTTAnalyticsManager manager = analytics();
      manager.awsEvents.streamName = "s";
      manager.LogKinesisEvent("x");
      // The second "x" matches a record not yet submitted and is dropped, leaving one file.
      manager.LogKinesisEvent("x");
      assertEquals(1, files("records").length);

      manager.SetTOSAccepted(true);
      manager.SubmitAWSEvents();
      // Polling the folder without idling the looper leaves the submit's completion unposted, so
      // the manager still treats that submit as running.
      while (files("outbox").length == 0) {   // delivered; its result has not reached the main thread
         Thread.sleep(10);
      }
      // This "x" is dropped because no submit has yet succeeded as far as the main thread knows,
      // while "y" is kept.
      manager.LogKinesisEvent("x");
      manager.LogKinesisEvent("y");
      await(() -> manager.awsEvents.idle);
      // With a submit still running, "y" is not sent on its own and stays as the only record.
      assertEquals(Arrays.asList("y"), Arrays.asList(read(files("records")[0])));

      // Now the earlier submit has succeeded, so "x" is accepted again and its submit takes "y"
      // along, leaving x, y and x in outbox.
      manager.LogKinesisEvent("x");
      await(() -> manager.awsEvents.idle);
      assertEquals(3, files("outbox").length);
   }

   /** Adjust's attribution fills the install source, which goes out once as INSTALL_SOURCE. */
   @Test
   public void attributionQueuesOneInstallSourceEvent() throws Exception {
      launch();
      FTTAnalyticsManager manager = analytics();
      manager.awsEvents.streamName = "s";
      AdjustAttribution attribution = new AdjustAttribution();
      // trackerName, network and campaign become attributes 0 to 2 of the INSTALL_SOURCE record.
      attribution.trackerName = "Organic";
      attribution.network = "Google";
      attribution.campaign = "summer";
      // The listener queues a read of Adjust's device id, and that callback waits in
      // cachedAdidReadCallbacks until it is called by hand below.
      new AttributionListener().onAttributionChanged(attribution);
      List<OnAdidReadListener> waiting = ReflectionHelpers.getField(Adjust.getDefaultInstance(), "cachedAdidReadCallbacks");
      waiting.get(0).onAdidRead("adid-1");   // as Adjust does once it knows the device's id
      assertEquals("Organic", manager.GetInstallSourceTrackerName());
      // The campaign is "summer" joined by "::" to a value that is null here, giving
      // "summer::null".
      assertEquals("summer::null", manager.GetInstallSourceCampaignName());
      // CheckInstallSourceEvent is true once after each id arrives, and false on the next call.
      assertTrue(manager.CheckInstallSourceEvent());
      assertFalse(manager.CheckInstallSourceEvent());

      // With test-keys build tags the package name recorded with the event changes, from "_ns" in
      // the first record to "_jb" in this one.
      ShadowBuild.setTags("test-keys");
      waiting.get(0).onAdidRead("adid-2");
      assertTrue(manager.CheckInstallSourceEvent());
      File[] records = files("records");
      // Two records, one for each id read, in save order.
      assertEquals(2, records.length);
      JSONObject event = new JSONObject(read(records[0]));
      JSONObject attributes = event.getJSONObject("attributes");
      assertEquals("INSTALL_SOURCE", event.getString("event_type"));
      // adid-1 is attribute 3 of the first record.
      assertEquals(Arrays.asList("Organic", "Google", "summer::null", "adid-1"), Arrays.asList(
            attributes.get("event_attribute0"), attributes.get("event_attribute1"),
            attributes.get("event_attribute2"), attributes.get("event_attribute3")));
      assertEquals("com.lannotro.dls7_ns", event.getJSONObject("application").get("package_name"));
      assertEquals("com.lannotro.dls7_jb",
            new JSONObject(read(records[1])).getJSONObject("application").get("package_name"));
   }
}
