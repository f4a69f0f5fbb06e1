/*
 * Checks FTTAssetDelivery's static per-pack bookkeeping as the engine reads it: status, progress
 * percent, error code and type, and install path, all keyed by pack name. resetPacks clears the
 * static pack map, the confirmation state and the asset pack manager before launching the
 * activity, so each test starts with no known packs. Pack changes arrive as updates sent to the
 * current manager with PackUpdates.send and are applied on the main looper, which feed idles after
 * each update. The statuses and error types asserted are the numbers the engine receives.
 */
package com.lannotro.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.ResultReceiver;

import com.google.android.play.core.assetpacks.PackUpdates;
import com.google.android.play.core.assetpacks.T_2;
import com.google.android.play.core.assetpacks.f_2;
import com.lannotro.dls7.GameTest;
import com.lannotro.dls7.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Asset packs as the engine asks for them through FTTAssetDelivery. */
public class AssetDeliveryTest extends GameTest {
   /**
    * Set by resetPacks; tests place pack folders under its files directory.
    */
   MainActivity activity;

   @Before
   public void resetPacks() {
      // All three are statics, so without this reset the packs and the prompt state from one test
      // would leak into the next.
      FTTAssetDelivery.packStates.clear();
      FTTAssetDelivery.confirmationState = 0;
      FTTAssetDelivery.assetPackManager = null;
      activity = launch().get();
   }

   static void write(File file, int size) throws IOException {
      // Parent folders are created first; the bytes are all zero, because only the size matters.
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), new byte[size]);
   }

   static void feed(String pack, int status, int errorCode, long done, long total) {
      // done and total are the counts that progress percent is derived from; idling the main
      // looper applies the update before the caller reads it.
      PackUpdates.send(FTTAssetDelivery.assetPackManager, new T_2(pack, status, errorCode, done, total));
      ShadowLooper.idleMainLooper();
   }

   /** Initialise reports packs already on the device as complete with their path. */
   @Test
   public void initialiseFindsInstalledPacks() throws IOException {
      // A folder named after the pack under files/assetpacks is what Initialise reports as
      // installed.
      File installed = new File(activity.getFilesDir(), "assetpacks/intro");
      write(new File(installed, "a.bin"), 10);
      FTTAssetDelivery.Initialise();
      assertEquals(6, FTTAssetDelivery.GetAssetPackStatus("intro"));
      assertEquals(100, FTTAssetDelivery.GetAssetPackProgressPercent("intro"));
      assertEquals(installed.getAbsolutePath(), FTTAssetDelivery.GetAssetPackPath("intro"));
   }

   /** A pack from the store downloads to completed with its files; uninstall resets it; Shutdown stops updates. */
   @Test
   public void requestCompletesThenUninstallAndShutdown() throws Exception {
      // The source copy of "maps" is a 3000-byte file under tiles, which the request places in the
      // pack's path.
      write(new File(f_2.storeDir(activity), "maps/tiles/a.bin"), 3000);
      FTTAssetDelivery.Initialise();
      FTTAssetDelivery.RequestAssetPack("maps");
      // Straight after the request the pack reads status 3 at 0 percent; status 6 comes later off
      // the main thread, so the test polls with SignInTest.until.
      assertEquals(3, FTTAssetDelivery.GetAssetPackStatus("maps"));
      assertEquals(0, FTTAssetDelivery.GetAssetPackProgressPercent("maps"));
      SignInTest.until(() -> FTTAssetDelivery.GetAssetPackStatus("maps") == 6);
      String path = FTTAssetDelivery.GetAssetPackPath("maps");
      assertEquals(3000, new File(path, "tiles/a.bin").length());
      assertEquals(100, FTTAssetDelivery.GetAssetPackProgressPercent("maps"));
      assertEquals(7, FTTAssetDelivery.GetAssetPackErrorType("maps"));

      // Uninstall sets status 1 and a null path at once, while the files are removed in the
      // background, hence the poll for the folder to vanish.
      FTTAssetDelivery.UninstallAssetPack("maps");
      assertEquals(1, FTTAssetDelivery.GetAssetPackStatus("maps"));
      assertNull(FTTAssetDelivery.GetAssetPackPath("maps"));
      SignInTest.until(() -> !new File(path).exists());

      // The manager is kept before Shutdown so the update below goes to the same one.
      f_2 manager = FTTAssetDelivery.assetPackManager;
      FTTAssetDelivery.Shutdown();
      PackUpdates.send(manager, new T_2("maps", 2, 0, 0, 10));
      ShadowLooper.idleMainLooper();
      // Status stays at 1, so the update was not applied after Shutdown.
      assertEquals(1, FTTAssetDelivery.GetAssetPackStatus("maps"));
   }

   /** An unknown pack or an empty name fails with the store's code -2, error type 5; installed packs stay. */
   @Test
   public void unknownPackFails() throws Exception {
      File installed = new File(activity.getFilesDir(), "assetpacks/intro/a.bin");
      write(installed, 10);
      FTTAssetDelivery.Initialise();
      // Uninstalling an empty name must leave the installed intro pack in place, which the last
      // assertion checks.
      FTTAssetDelivery.UninstallAssetPack("");
      // Both an unknown name and an empty one end at status 5, with store code -2 mapped to error
      // type 5.
      for (String pack : new String[] {"nope", ""}) {
         FTTAssetDelivery.RequestAssetPack(pack);
         SignInTest.until(() -> FTTAssetDelivery.GetAssetPackStatus(pack) == 5);
         assertEquals(-2, FTTAssetDelivery.GetAssetPackErrorCode(pack));
         assertEquals(5, FTTAssetDelivery.GetAssetPackErrorType(pack));
      }
      assertTrue(installed.exists());
   }

   /** The listener's states map onto the game's statuses, progress and error types. */
   @Test
   public void statusAndErrorTypeMappings() {
      FTTAssetDelivery.Initialise();
      // 30 of 120 is 25 percent, and listener status 2 reads as game status 3.
      feed("p", 2, 0, 30, 120);
      assertEquals(3, FTTAssetDelivery.GetAssetPackStatus("p"));
      assertEquals(25, FTTAssetDelivery.GetAssetPackProgressPercent("p"));
      feed("p", 3, 0, 120, 120);
      assertEquals(100, FTTAssetDelivery.GetAssetPackProgressPercent("p"));
      // Pairs of store error code and expected error type; -13 and -102 both give 5, while -3 and
      // -101 both give 0.
      int[][] codeToType = {{-6, 2}, {-10, 1}, {-3, 0}, {-13, 5}, {-102, 5}, {-101, 0}};
      for (int[] pair : codeToType) {
         feed("p", 5, pair[0], 0, 0);
         assertEquals(5, FTTAssetDelivery.GetAssetPackStatus("p"));
         assertEquals(pair[1], FTTAssetDelivery.GetAssetPackErrorType("p"));
      }
      // Listener status 6 maps to game status 1 with error type 7, the same pair that uninstall
      // leaves.
      feed("p", 6, 0, 0, 0);
      assertEquals(1, FTTAssetDelivery.GetAssetPackStatus("p"));
      assertEquals(7, FTTAssetDelivery.GetAssetPackErrorType("p"));
   }

   /** Waiting for Wi-Fi asks the user once; a confirmation (result 0) turns it into status 5, type 2. */
   @Test
   public void wifiConfirmation() {
      FTTAssetDelivery.Initialise();
      // Listener status 7 reads as game status 3 with error type 7 and starts an activity that
      // asks the user.
      feed("big", 7, 0, 0, 100);
      assertEquals(3, FTTAssetDelivery.GetAssetPackStatus("big"));
      assertEquals(7, FTTAssetDelivery.GetAssetPackErrorType("big"));
      Intent ask = shadowOf(activity).getNextStartedActivity();
      // A second identical update starts nothing, so the user is asked once.
      feed("big", 7, 0, 0, 100);
      assertNull(shadowOf(activity).getNextStartedActivity());

      // The started intent carries a ResultReceiver, and sending result 0 on it plays the user's
      // reply.
      ResultReceiver reply = ask.getParcelableExtra(f_2.EXTRA_RESULT_RECEIVER);
      reply.send(0, null);
      ShadowLooper.idleMainLooper();
      ShadowLooper.idleMainLooper();
      assertEquals(5, FTTAssetDelivery.GetAssetPackStatus("big"));
      assertEquals(2, FTTAssetDelivery.GetAssetPackErrorType("big"));
   }
}
