/*
 * Exercises AdMobPamAdSupport the way the engine does: it switches ad types on, calls StartAdMob,
 * then runs frames through FTTMainActivity.updateAdSupport, which advance the start-up state in
 * admobState and the per-slot requestStates and requestTimes. Results are read back from the
 * support object's fields and getters and from the engine calls it records, such as status saves,
 * rewards, pingbacks and analytics. Some tests go further: they call load and paid-event listeners
 * directly, pull private listeners out by reflection and replace Adjust's activity handler with a
 * recording proxy. Static SDK settings are reset before each launch because they persist across
 * tests.
 */
package com.lannotro.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;

import app.ads.AdMobPamAdSupport;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustInstance;
import com.adjust.sdk.IActivityHandler;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lannotro.dls7.GameTest;
import com.lannotro.dls7.MainActivity;
import com.lannotro.ftt.FTTAdSupport.InitState;
import com.lannotro.ftt.FTTAdSupport.RequestState;
import com.vungle.ads.VunglePrivacySettings;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The ad jobs as the engine drives them through FTTMainActivity.GetAdSupport() and the frame loop. */
public class AdSupportTest extends GameTest {
   /**
    * Adapter name that ads served by AdMob itself report as their network; it recurs in pingbacks,
    * banner analytics and the slot arrays.
    */
   static final String ADMOB = AdMobAdapter.class.getName();
   MainActivity activity;
   AdMobPamAdSupport ads;

   @Before
   public void startGame() {
      // MobileAds' request configuration and Vungle's GDPR status are static, so they are reset
      // before launch; otherwise the child-directed, rating and consent values set by one test
      // would carry into the next.
      MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
      VunglePrivacySettings.setGDPRStatus(false, null);
      activity = launch().get();
      Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
      ads = (AdMobPamAdSupport) FTTMainActivity.GetAdSupport();
      // The engine enables Firebase before it starts the ads.
      ((FTTAnalyticsManager) FTTMainActivity.GetAnalyticsManager()).EnableFirebaseAnalytics();
   }

   /** The engine's start: both full-screen types on, AdMob started, frames until it is initialised. */
   void start() {
      // Both full-screen types are switched on first, because a frame with nothing enabled leaves
      // the state UNINITIALIZED; a third argument of 0 sets no wait, whereas 60000 holds the start
      // (see stageRules).
      ads.SetRewardedEnabled(true);
      ads.SetInterstitialsEnabled(true);
      ads.StartAdMob(true, 1, 0, true);
      // Frames run until AdMob reports INITIALIZED, for at most 5 s.
      until(true, () -> ads.admobState == InitState.INITIALIZED);
   }

   /** Runs the main looper (and frames of the game loop if asked) until done, for up to 5 s. */
   static void until(boolean frames, BooleanSupplier done) {
      // The condition is checked before each frame, so a state already reached runs no extra
      // frame; with frames false only the looper runs, for callbacks already under way.
      until(() -> {
         if (done.getAsBoolean()) {
            return true;
         }
         if (frames) {
            FTTMainActivity.updateAdSupport();
         }
         return false;
      });
   }

   static List<Object> argsOf(String name, int arg) {
      // Collects argument number arg of every recorded call with that name, in call order, for
      // example the 0, 1, 2, 3 of the four SaveVideoStatus calls.
      List<Object> found = new ArrayList<>();
      for (FTTJNI.Call call : calls(name)) {
         found.add(call.args.get(arg));
      }
      return found;
   }

   static Object field(Object owner, Class<?> type, String name) throws Exception {
      // The field is looked up on the given type rather than on owner's class, because the
      // paid-event listeners are declared in FullScreenAd and BaseAdView and getDeclaredField does
      // not search superclasses.
      Field f = type.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(owner);
   }

   SharedPreferences prefs(String name) {
      return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
   }

   /** The frame loop clears a held WebView lock, warms up WebView and initialises AdMob. */
   @Test
   public void startUpStateMachine() throws Exception {
      // The lock is held across start(), so the frame loop has to find a locked WebView data lock
      // and remove the file, reporting Clearing WebView Lock first among the four init events.
      File lockFile = new File(activity.getDataDir(), "app_webview/webview_data.lock");
      lockFile.getParentFile().mkdirs();
      try (RandomAccessFile held = new RandomAccessFile(lockFile, "rw"); FileLock lock = held.getChannel().lock()) {
         assertEquals(InitState.UNINITIALIZED, ads.admobState);
         start();
      }
      assertFalse(lockFile.exists());
      assertEquals(Arrays.asList("Clearing WebView Lock", "Initializing WebView", "Initializing AdMob", "AdMob Initialized"),
            argsOf("OnAdMobInitEvent", 0));
      assertTrue(ads.IsAdMobInitialised());
   }

   /** A rewarded video loads, shows, earns its reward, and the engine hears statuses and reward. */
   @Test
   public void rewardedVideo() {
      start();
      // Right after start the rewarded status is 1 while loading, and it becomes 2 once loaded; a
      // single OnVideoLoadStart marks the one request.
      assertEquals(1, ads.GetVideoStatus(true));
      until(true, () -> ads.GetVideoStatus(true) == 2);
      assertEquals(RequestState.LOADED, ads.requestStates[FTTAdSupport.RewardedRequestIndex]);
      assertEquals(1, calls("OnVideoLoadStart").size());
      assertTrue(ads.IsAdMobVideoAvailable());

      // The 7 given to ShowAdMobVideo comes back as RewardUser's first argument, followed by the
      // reward fields of the loaded ad.
      ads.ShowAdMobVideo(7);
      assertTrue(ads.AdOnScreen());
      assertEquals(Arrays.asList(7, true, "", "reward", "", 1.0, 0), awaitCall("RewardUser").args);
      // Over the ad's life SaveVideoStatus is called four times with 0, 1, 2 and 3 in that order;
      // after dismissal the ad is dropped and its slot returns to NONE.
      until(false, () -> calls("SaveVideoStatus").size() == 4);
      assertEquals(Arrays.asList(0, 1, 2, 3), argsOf("SaveVideoStatus", 0));
      assertNull(ads.rewardedAd);
      assertEquals(RequestState.NONE, ads.requestStates[FTTAdSupport.RewardedRequestIndex]);
   }

   /** An interstitial loads, shows and is dismissed; its paid event sends the pingback. */
   @Test
   public void interstitial() {
      start();
      until(true, () -> ads.IsAdMobInterstitialAvailable());
      assertEquals(1, calls("OnInterstitialLoadStart").size());

      ads.ShowAdMobInterstitial();
      assertTrue(ads.IsAdMobInterstitialDisplayed());
      // The paid event carries USD with value 0.0 and precision 0, which the pingback passes on
      // after the adapter name.
      assertEquals(Arrays.asList(ADMOB, "USD", 0.0, 0), awaitCall("AdMobInterstitialPingback").args);
      until(false, () -> calls("SaveInterstitialStatus").size() == 4);
      assertEquals(Arrays.asList(0, 1, 2, 3), argsOf("SaveInterstitialStatus", 0));
      assertFalse(ads.IsAdMobInterstitialDisplayed());
      assertTrue(ads.pingbackSent);
      // After dismissal adValues[1], the interstitial entry of the per-format arrays, is back to
      // -1.0, and the pingback stays marked as sent.
      assertEquals(-1.0, ads.adValues[1], 0);
      assertEquals(RequestState.NONE, ads.requestStates[FTTAdSupport.InterstitialRequestIndex]);
   }

   /** The banner loads onto the screen, reports its paid event, is measured and cleared; a failed load is reported. */
   @Test
   public void banner() {
      start();
      ads.SetBannerEnabled(true);
      until(true, () -> ads.GetBannerLoaded());
      assertEquals(RequestState.LOADED, ads.requestStates[FTTAdSupport.BannerRequestIndex]);
      // After a leading 0, BannerPlayAnalytic carries the adapter, currency, value and precision
      // of the banner's paid event.
      assertEquals(Arrays.asList(0, ADMOB, "USD", 0.0, 0), awaitCall("BannerPlayAnalytic").args);
      assertEquals(ADMOB, ads.bannerAdapterName);
      // GetBannerHeight is a fraction, not pixels: a banner 50 high over a height of 470 gives
      // about 0.1064.
      assertEquals(50f / 470f, ads.GetBannerHeight(), 1e-6);
      BaseAdView view = ads.bannerView;
      // The banner view is added straight into the activity's content view.
      assertSame(activity.findViewById(android.R.id.content), view.getParent());

      int refreshes = calls("BannerTriggerRefresh").size();
      // Clearing removes the view, tells the engine once, triggers one more refresh and puts the
      // banner slot back to REQUESTED so a later frame loads it again.
      ads.ClearBannerAd();
      assertNull(view.getParent());
      assertEquals(1, calls("OnBannerClear").size());
      assertEquals(refreshes + 1, calls("BannerTriggerRefresh").size());
      assertFalse(ads.GetBannerLoaded());
      assertEquals(RequestState.REQUESTED, ads.requestStates[FTTAdSupport.BannerRequestIndex]);

      // A listener built on the same support object reports a failed load; the error code 3 passed
      // in comes back as BannerFailAnalytic's last argument.
      new BannerAdListener(ads).onAdFailedToLoad(new LoadAdError(3, "No fill", "com.google.android.gms.ads"));
      assertEquals(Arrays.asList(0, 1, 0, 3), awaitCall("BannerFailAnalytic").args);
   }

   /** Paid events of every format reach Firebase, Adjust, the slot arrays and the PAM cache. */
   @Test
   public void revenue() throws Exception {
      List<AdjustAdRevenue> adjust = new ArrayList<>();
      // Adjust's default instance gets a proxy activity handler that keeps each AdjustAdRevenue
      // passed to trackAdRevenue; methods returning boolean answer false and the rest null.
      Field handler = AdjustInstance.class.getDeclaredField("activityHandler");
      handler.setAccessible(true);
      handler.set(Adjust.getDefaultInstance(), Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {IActivityHandler.class}, (proxy, method, args) -> {
               if (method.getName().equals("trackAdRevenue")) {
                  adjust.add((AdjustAdRevenue) args[0]);
               }
               return method.getReturnType() == boolean.class ? false : null;
            }));
      try {
         start();
         ads.SetBannerEnabled(true);
         until(true, () -> ads.rewardedAd != null && ads.interstitialAd != null && ads.GetBannerLoaded());
         // 2,500,000 micros of EUR is 2.5 EUR, and PRECISE is reported below as precision 3; the
         // same value is fed to the private paid-event listener of each of the three ads.
         AdValue paid = new AdValue(AdValue.PrecisionType.PRECISE, "EUR", 2_500_000);
         ((OnPaidEventListener) field(ads.rewardedAd, FullScreenAd.class, "onPaidEventListener")).onPaidEvent(paid);
         ((OnPaidEventListener) field(ads.interstitialAd, FullScreenAd.class, "onPaidEventListener")).onPaidEvent(paid);
         ((OnPaidEventListener) field(ads.bannerView, BaseAdView.class, "onPaidEventListener")).onPaidEvent(paid);
      } finally {
         // The handler is emptied again in finally, even if loading fails, so no later test tracks
         // revenue through the proxy.
         handler.set(Adjust.getDefaultInstance(), null);
      }

      List<String> formats = new ArrayList<>();
      // Only the rewarded and interstitial paid events are logged to Firebase as
      // paid_ad_impression, in that order, and Adjust likewise receives exactly two revenues.
      for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.getInstance(activity).events) {
         Bundle p = event.params;
         assertEquals("paid_ad_impression", event.name);
         assertEquals(Arrays.asList("AdMob", ADMOB, 2.5, 2_500_000L, "EUR", 3), Arrays.asList(p.getString("ad_platform"),
               p.getString("ad_source"), p.getDouble("value"), p.getLong("valuemicros"), p.getString("currency"), p.getInt("precision")));
         formats.add(p.getString("ad_format"));
      }
      assertEquals(Arrays.asList("Rewarded", "Interstitial"), formats);
      assertEquals(2, adjust.size());
      for (AdjustAdRevenue revenue : adjust) {
         assertEquals(Arrays.asList("admob_sdk", 2.5, "EUR"), Arrays.asList(revenue.getSource(), revenue.getRevenue(), revenue.getCurrency()));
      }
      // Slot 0 of the per-format arrays belongs to the rewarded ad and holds its paid values; the
      // interstitial's values go out in its pingback.
      assertEquals(Arrays.asList(ADMOB, "EUR", 2.5, 3), Arrays.asList(ads.networkNames[0], ads.currencyCodes[0], ads.adValues[0], ads.precisions[0]));
      assertEquals(Arrays.asList(ADMOB, "EUR", 2.5, 3), awaitCall("AdMobInterstitialPingback").args);
      // The banner's paid event produces a second BannerPlayAnalytic after the one sent on load.
      until(false, () -> calls("BannerPlayAnalytic").size() == 2);
      assertEquals(Arrays.asList(0, ADMOB, "EUR", 2.5, 3), calls("BannerPlayAnalytic").get(1).args);
      for (String format : new String[] {"Rewarded", "Interstitial", "Banner"}) {
         // Each format's cache entry stores the value times 1000 as a one-element JSON array: 2.5
         // becomes 2500.0.
         assertEquals(format, "[{\"value\":2500.0}]", prefs("AdMobPAMILARCache").getString(format, null));
      }
   }

   /** Consent is asked, the form obtains it, the networks get it, and the privacy form reopens it. */
   @Test
   public void consentAndPrivacy() {
      // The IABTCF keys are written to the default shared preferences before consent is asked:
      // GDPR applies, and the purpose consents are 1011.
      prefs(activity.getPackageName() + "_preferences").edit().putInt("IABTCF_gdprApplies", 1)
            .putString("IABTCF_PurposeConsents", "1011").commit();
      assertFalse(ads.ShouldShowPrivacyOption());
      // Before consent no privacy option is offered; once CompleteConsent(true) arrives, both the
      // privacy option and updating the consent choices are offered.
      ads.RequestConsent(false);
      assertEquals(Arrays.asList(true), awaitCall("CompleteConsent").args);
      assertTrue(ads.ShouldShowPrivacyOption());
      assertTrue(ads.ShouldUpdateConsentChoices());
      // The networks' own preference files are written later, so the test waits for two of them
      // before checking the others.
      until(false, () -> prefs("mbridge_consent").getInt("consent_status", -1) == 1
            && "true".equals(prefs("unityads_metadata").getString("gdpr.consent", null)));
      assertTrue(prefs("applovin_privacy_settings").getBoolean("has_user_consent", false));
      assertEquals(true, VunglePrivacySettings.getGDPRStatus());
      assertEquals("1011", ads.GetIABTCFString("IABTCF_PurposeConsents"));
      // GetConsentChoice reads one character of the stored string: in 1011, index 0 is 1 so true,
      // index 1 is 0 so false, index 3 is 1 so true, and index 4 lies past the end so false.
      assertEquals(Arrays.asList(true, false, true, false), Arrays.asList(ads.GetConsentChoice(0, "IABTCF_PurposeConsents"),
            ads.GetConsentChoice(1, "IABTCF_PurposeConsents"), ads.GetConsentChoice(3, "IABTCF_PurposeConsents"),
            ads.GetConsentChoice(4, "IABTCF_PurposeConsents")));

      ads.ShowPrivacyPopup();
      assertEquals(Arrays.asList(true), awaitCall("PrivacyFormClosed").args);
      // After TH_ResetConsent the choices no longer need updating, and the privacy form then
      // closes with false instead of true.
      ads.TH_ResetConsent();
      assertFalse(ads.ShouldUpdateConsentChoices());
      ads.ShowPrivacyPopup();
      until(false, () -> calls("PrivacyFormClosed").size() == 2);
      assertEquals(false, calls("PrivacyFormClosed").get(1).args.get(0));
   }

   /** The request's privacy settings: npa, child-directed treatment and the forced non-EEA geography. */
   @Test
   public void requestPrivacyRules() {
      // Before personalised ads are enabled the request carries npa 1.
      assertEquals("1", ads.buildAdRequest(AdFormat.REWARDED).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
      ads.EnablePersonalisedAds(true);
      prefs(activity.getPackageName() + "_preferences").edit().putInt("IABTCF_gdprApplies", 1).commit();

      // Forced outside the EEA with personalised ads on, this round leaves npa 0, child-directed
      // treatment on and a maximum content rating of T.
      ads.TH_ForceNotEEA(true);
      ads.RequestConsent(true);
      awaitCall("CompleteConsent");
      assertFalse(ads.ShouldUpdateConsentChoices());
      AdRequest request = ads.buildAdRequest(AdFormat.REWARDED);
      assertEquals("0", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
      RequestConfiguration config = MobileAds.getRequestConfiguration();
      assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, config.getTagForChildDirectedTreatment());
      assertEquals("T", config.getMaxAdContentRating());

      // Back inside the EEA with RequestConsent(false), npa is left out entirely, child-directed
      // treatment is off and the rating is empty.
      ads.TH_ForceNotEEA(false);
      ads.RequestConsent(false);
      until(false, () -> calls("CompleteConsent").size() == 2);
      assertTrue(ads.ShouldUpdateConsentChoices());
      assertFalse(ads.buildAdRequest(AdFormat.REWARDED).getNetworkExtrasBundle(AdMobAdapter.class).containsKey("npa"));
      config = MobileAds.getRequestConfiguration();
      assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE, config.getTagForChildDirectedTreatment());
      assertEquals("", config.getMaxAdContentRating());
   }

   /** Networks, test hooks, the ad inspector, force-stop and shutdown. */
   @Test
   public void restOfTheSurface() {
      start();
      until(true, () -> ads.rewardedAd != null && ads.interstitialAd != null);
      // All three getters give 4 for the AdMob adapter, while a Unity adapter name maps to 1 for
      // rewarded and 2 for interstitial, so the code depends on the format.
      assertEquals(Arrays.asList(4, 4, 4), Arrays.asList(ads.GetVideoNetwork(true), ads.GetVideoNetwork(false), ads.GetRewardedAdProvider()));
      ads.networkNames[0] = ads.networkNames[1] = "com.google.ads.mediation.unity.UnityMediationAdapter";
      assertEquals(Arrays.asList(1, 2), Arrays.asList(ads.GetVideoNetwork(true), ads.GetVideoNetwork(false)));

      RewardedAd first = ads.rewardedAd;
      // The TH_ hooks start new loads at once, putting both statuses back to 1, and the new
      // rewarded ad replaces the earlier object.
      ads.TH_LoadRewardedAd();
      ads.TH_LoadInterstitialAd();
      assertEquals(Arrays.asList(1, 1), Arrays.asList(ads.GetVideoStatus(true), ads.GetVideoStatus(false)));
      until(true, () -> ads.rewardedAd != null && ads.interstitialAd != null);
      assertNotSame(first, ads.rewardedAd);
      ads.TH_PlayRewardedAd();
      ads.TH_PlayInterstitialAd();
      // Played through the hook, the reward goes out with 0 as its first argument, where
      // ShowAdMobVideo passed its own value.
      assertEquals(0, awaitCall("RewardUser").args.get(0));
      awaitCall("AdMobInterstitialPingback");

      ads.ForceStopAd();
      // ForceStopAd sets both the video and the interstitial status to 3.
      assertEquals(Arrays.asList(3, 3), Arrays.asList(ads.videoStatus, ads.interstitialStatus));

      ads.TH_OpenAdInspector();
      // Opening the inspector puts this fixed id in the test device list, and the log line shows
      // that the inspector's close callback ran.
      assertEquals(Arrays.asList("40B8C296D7CB3D7A17B77AB9F3AFAEAE"), MobileAds.getRequestConfiguration().getTestDeviceIds());
      until(false, () -> ShadowLog.getLogsForTag("FTTAdSupport").stream().anyMatch(l -> l.msg.equals("Ad inspector closed")));

      // After shutdown the rewarded status is 0 and its network -1.
      ads.ShutdownAdMob();
      assertFalse(ads.IsAdMobInitialised());
      assertFalse(ads.IsAdMobVideoAvailable());
      assertEquals(Arrays.asList(0, -1), Arrays.asList(ads.GetVideoStatus(true), ads.GetVideoNetwork(true)));
   }

   /** The start-up stages: no request or an unexpired timeout holds it; disabled stages are skipped silently. */
   @Test
   public void stageRules() {
      // Each frame records one Step call; the six frames below account for the final steps + 6.
      int steps = calls("Step").size();
      // With no ad type enabled a frame stays UNINITIALIZED, and so does a frame with rewarded
      // enabled while a 60000 timeout is pending.
      ads.StartAdMob(false, 0, 0, false);
      FTTMainActivity.updateAdSupport();
      assertEquals(InitState.UNINITIALIZED, ads.admobState);

      ads.SetRewardedEnabled(true);
      ads.StartAdMob(false, 0, 60000, false);
      FTTMainActivity.updateAdSupport();
      assertEquals(InitState.UNINITIALIZED, ads.admobState);

      // Once nothing holds it, each frame advances one stage, lock cleared, WebView done,
      // initialised, over three frames and without any OnAdMobInitEvent in this mode.
      ads.StartAdMob(false, 0, 0, false);
      List<InitState> stages = new ArrayList<>();
      for (int frame = 0; frame < 3; frame++) {
         FTTMainActivity.updateAdSupport();
         stages.add(ads.admobState);
      }
      assertEquals(Arrays.asList(InitState.WEBVIEW_CLEARLOCKDONE, InitState.WEBVIEW_DONE, InitState.INITIALIZED), stages);
      assertTrue(calls("OnAdMobInitEvent").isEmpty());

      // A frame after shutdown still marks the enabled rewarded slot REQUESTED rather than
      // starting a load.
      ads.ShutdownAdMob();
      FTTMainActivity.updateAdSupport();
      assertEquals(RequestState.REQUESTED, ads.requestStates[FTTAdSupport.RewardedRequestIndex]);
      assertEquals(steps + 6, calls("Step").size());
   }

   /** Slots: one load per frame, a pending slot is not requested again, a failed one retries after a minute. */
   @Test
   public void requestStateRules() {
      start();
      // One frame after start, rewarded is CACHING, the next slot waits as REQUESTED because only
      // one load starts per frame, and the third is NONE.
      FTTMainActivity.updateAdSupport();
      assertEquals(Arrays.asList(RequestState.CACHING, RequestState.REQUESTED, RequestState.NONE), Arrays.asList(ads.requestStates));
      assertFalse(ads.IsAdMobVideoAvailable());
      assertEquals(RequestState.CACHING, ads.requestStates[FTTAdSupport.RewardedRequestIndex]);
      until(true, () -> ads.rewardedAd != null && ads.interstitialAd != null);

      // A failed interstitial load puts the slot back to REQUESTED with status 1, and the next
      // frame does not retry because its request time is less than a minute old.
      new InterstitialLoadCallback(ads).onAdFailedToLoad(new LoadAdError(3, "No fill", "com.google.android.gms.ads"));
      FTTMainActivity.updateAdSupport();
      assertEquals(RequestState.REQUESTED, ads.requestStates[FTTAdSupport.InterstitialRequestIndex]);
      assertEquals(1, ads.GetVideoStatus(false));
      // Moving the request time back 60001 ms, just over a minute, lets the next frame start
      // caching again, which gives a second OnInterstitialLoadStart.
      ads.requestTimes[FTTAdSupport.InterstitialRequestIndex] -= 60001;
      FTTMainActivity.updateAdSupport();
      assertEquals(RequestState.CACHING, ads.requestStates[FTTAdSupport.InterstitialRequestIndex]);
      until(false, () -> ads.GetVideoStatus(false) == 2);
      assertEquals(2, calls("OnInterstitialLoadStart").size());
   }
}
