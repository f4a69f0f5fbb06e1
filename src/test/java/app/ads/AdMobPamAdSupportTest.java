package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.android.gms.ads.AdFormat;
import com.lannotro.dls7.GameTest;
import com.lannotro.ftt.FTTMainActivity;

import org.junit.Before;
import org.junit.Test;

/** PAM: the eCPM of the paid-event samples picks the request's targeting key from the game's ranges. */
public class AdMobPamAdSupportTest extends GameTest {
   static final String RANGES = "{\"Rewarded\": {\"Low\": {\"min\": 0, \"max\": 1000}, \"High\": {\"min\": 1000}},"
         + " \"Interstitial\": {\"Low\": {\"min\": 0, \"max\": \"infinity\"}}}";
   AdMobPamAdSupport ads;

   @Before
   public void startGame() {
      launch();
      ads = (AdMobPamAdSupport) FTTMainActivity.GetAdSupport();
   }

   Bundle targeting(AdFormat format) {
      return ads.buildAdRequest(format).getCustomTargeting();
   }

   /** The engine turns PAM on and hands it the ranges; requests then carry their key. */
   @Test
   public void targetingFromRanges() {
      assertFalse(ads.UpdateAdMobProCPM("not json"));
      assertTrue(targeting(AdFormat.REWARDED).isEmpty());
      ads.SetAdMobProEnabled(true);
      assertEquals("Tier3", targeting(AdFormat.REWARDED).getString("DLS_And_RV"));

      assertTrue(ads.UpdateAdMobProCPM(RANGES));
      ads.pingBack(AdFormat.REWARDED, 2_500_000);
      ads.pingBack(AdFormat.INTERSTITIAL, 500_000);
      assertEquals("High", targeting(AdFormat.REWARDED).getString("DLS_And_RV"));
      assertEquals("Low", targeting(AdFormat.INTERSTITIAL).getString("DLS_And_Int"));
      assertTrue(targeting(AdFormat.BANNER).isEmpty());
   }

   /**
    * The lookup: the mean of the samples, min inclusive, zero samples dropped, the fallback key
    * without a range, stored ranges kept over a bad update and a relaunch.
    */
   @Test
   public void rangeLookup() {
      ads.SetAdMobProEnabled(true);
      ads.UpdateAdMobProCPM(RANGES.replace("\"Interstitial\"", "\"Banner\""));
      ads.pingBack(AdFormat.REWARDED, 800_000);
      ads.pingBack(AdFormat.REWARDED, 1_200_000);
      ads.pingBack(AdFormat.REWARDED, 0);
      assertEquals("High", targeting(AdFormat.REWARDED).getString("DLS_And_RV"));
      ads.pingBack(AdFormat.INTERSTITIAL, 500_000);
      assertEquals("Tier3", targeting(AdFormat.INTERSTITIAL).getString("DLS_And_Int"));

      assertTrue(ads.UpdateAdMobProCPM("{\"Video\": {\"Low\": {\"min\": 0}}}"));
      assertEquals("High", targeting(AdFormat.REWARDED).getString("DLS_And_RV"));

      launch();
      ads = (AdMobPamAdSupport) FTTMainActivity.GetAdSupport();
      ads.SetAdMobProEnabled(true);
      ads.pingBack(AdFormat.REWARDED, 1_000_000);
      assertEquals("High", targeting(AdFormat.REWARDED).getString("DLS_And_RV"));
      ads.pingBack(AdFormat.REWARDED, 100_000);
      ads.pingBack(AdFormat.REWARDED, 100_000);
      assertEquals("Low", targeting(AdFormat.REWARDED).getString("DLS_And_RV"));
   }
}
