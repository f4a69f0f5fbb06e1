/*
 * Drives the safe-mode screen that MainActivity starts either after repeated boot attempts
 * recorded in the BootAttempts file or through the SAFEMODE shortcut action. Each test opens the
 * screen and clicks its buttons by view id. It then checks labels, toasts, files in the app's
 * files directory, the clipboard, the Intents the screen starts and the engine calls it makes. The
 * install source, Android id, cached device ids and FileProvider paths are reset before every
 * test, because the profile check and the id labels read them and cached values would otherwise
 * carry over between tests.
 */
package com.lannotro.dls7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.FileProviderPaths;

import app.core.GameSurfaceView;
import app.core.GameViewTest;

import com.lannotro.ftt.FTTDeviceManager;
import com.lannotro.ftt.FTTGraphicsOptions;
import com.lannotro.ftt.FTTMainActivity;
import com.lannotro.ftt.InstallVerifier;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class SafeModeTest extends GameTest {
   private Application app;
   private File saves;

   @Before
   public void resetSafeMode() throws Exception {
      app = RuntimeEnvironment.getApplication();
      saves = app.getFilesDir();
      // The device manager keeps the device id and GA ID in statics; clearing them makes each
      // screen look the ids up again, so the Android id set below is the one that is shown.
      FTTDeviceManager.deviceId = null;
      FTTDeviceManager.cachedGaid = null;
      // Each test starts as a store install; screenShowsIdsOrProfileLock switches to another
      // installer to get the profile lock.
      installedBy(InstallVerifier.STORE_INSTALLER);
      FileProviderPaths.forget();
      // This Android id is what the Device ID label and the copied text show as 5afe0123.
      Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5afe0123");
      PackageInfo playServices = new PackageInfo();
      playServices.packageName = "com.google.android.gms";
      shadowOf(app.getPackageManager()).installPackage(playServices);
   }

   /** Arranges the installer that the profile check reads. */
   private void installedBy(String installer) {
      // The same package goes in as both the initiating and the installing package, so the profile
      // check sees this installer whichever of the two it reads.
      shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), installer, installer);
   }

   /** Starts the game on its fourth boot attempt and opens the safe-mode screen as that start asks. */
   private ActivityController<SafeModeActivity> openSafeMode() throws Exception {
      // BootAttempts holds 3 before this start, and the start counts it up to 4, as the locked
      // screen's check shows; the screen MainActivity then starts is taken from its queue of
      // started activities.
      write("BootAttempts", "3");
      Intent start = new Intent().setClassName(app, MainActivity.class.getName());
      MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
      Intent safeMode = shadowOf(main).getNextStartedActivity();
      // The screen is given window focus after setup, as it would get once shown, before any test
      // clicks on it.
      return Robolectric.buildActivity(SafeModeActivity.class, safeMode).setup().windowFocusChanged(true);
   }

   /** Opens the safe-mode screen and waits until it shows the advertising id it looked up. */
   private SafeModeActivity openWithIds() throws Exception {
      SafeModeActivity screen = openSafeMode().get();
      // The GA ID label is filled only after the lookup completes, so it is polled until it shows
      // the value FTTDeviceManager cached.
      until(() -> ("GA ID: " + FTTDeviceManager.cachedGaid).equals(text(screen, R.id.labelGaID)));
      return screen;
   }

   private void write(String name, String content) throws Exception {
      try (FileOutputStream out = new FileOutputStream(new File(saves, name))) {
         out.write(content.getBytes());
      }
   }

   private static String text(SafeModeActivity screen, int id) {
      TextView view = screen.findViewById(id);
      // Null means the view is absent, as on the locked screen, which has no id labels.
      return view == null ? null : view.getText().toString();
   }

   private static void click(SafeModeActivity screen, int id) {
      screen.findViewById(id).performClick();
   }

   /** The screen shows the ids, resets the boot count and enters safe mode; an install not from the store gets only the lock. */
   @Test
   public void screenShowsIdsOrProfileLock() throws Exception {
      // A sideloaded install shows only the profile error: no id labels, no SafeModeEnter call,
      // and the boot count stays at 4 instead of being reset.
      installedBy("com.example.sideloader");
      SafeModeActivity locked = openSafeMode().get();
      assertEquals(app.getString(R.string.txt_profile_error), text(locked, R.id.labelMessage));
      assertNull(locked.findViewById(R.id.labelDeviceID));
      assertTrue(calls("SafeModeEnter").isEmpty());
      assertEquals("4", new String(Files.readAllBytes(new File(saves, "BootAttempts").toPath())));

      installedBy(InstallVerifier.STORE_INSTALLER);
      // With the store installer the screen shows all three ids, asks the engine for the user id,
      // enters safe mode and writes 0 to BootAttempts.
      SafeModeActivity screen = openWithIds();
      assertEquals("Device ID: 5afe0123", text(screen, R.id.labelDeviceID));
      assertEquals(36, FTTDeviceManager.GetGAID().length());
      assertEquals("GA ID: " + FTTDeviceManager.GetGAID(), text(screen, R.id.labelGaID));
      assertEquals("User ID: 0", text(screen, R.id.labelUserID));
      awaitCall("GetUserID");
      awaitCall("SafeModeEnter");
      assertEquals("0", new String(Files.readAllBytes(new File(saves, "BootAttempts").toPath())));
   }

   /** The three ids go to the clipboard. */
   @Test
   public void copyToClipboard() throws Exception {
      SafeModeActivity screen = openWithIds();
      click(screen, R.id.buttonCopy);
      assertEquals("Copied to clipboard", text(screen, R.id.labelMessage));
      ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
      // The clipboard gets the three label texts joined by newlines, in the order device, GA,
      // user.
      assertEquals("Device ID: 5afe0123\nGA ID: " + FTTDeviceManager.GetGAID() + "\nUser ID: 0",
            clipboard.getPrimaryClip().getItemAt(0).getText().toString());
   }

   /** Cancel keeps everything; Confirm deletes the save folder's files but the kept kinds, and the cache. */
   @Test
   public void deleteCache() throws Exception {
      SafeModeActivity screen = openWithIds();
      // remoteprofile.dat, localsave.dat and .rep files are kinds the delete keeps; profile.dat
      // and old.tmp are not, and tile.bin shows whether the cache directory is emptied as well.
      String[] kept = { "remoteprofile.dat", "localsave.dat", "cup.rep" };
      String[] deleted = { "profile.dat", "old.tmp" };
      for (String name : kept) write(name, "k");
      for (String name : deleted) write(name, "d");
      new File(app.getCacheDir(), "tile.bin").createNewFile();

      click(screen, R.id.buttonDeleteCache);
      assertEquals("Are you sure you want to delete your cache?", text(screen, R.id.labelQuestion));
      // Cancel must leave every file in place and bring the id labels back.
      click(screen, R.id.buttonCancel);
      assertTrue(new File(saves, "profile.dat").exists());
      assertEquals("Device ID: 5afe0123", text(screen, R.id.labelDeviceID));

      click(screen, R.id.buttonDeleteCache);
      click(screen, R.id.buttonConfirm);
      for (String name : kept) assertTrue(name, new File(saves, name).exists());
      for (String name : deleted) {
         assertFalse(name, new File(saves, name).exists());
         // Each deleted name has to appear in the latest toast between its Deleted part and its
         // Failed to Delete part.
         assertTrue(ShadowToast.getTextOfLatestToast().matches("Deleted .*" + name + " .* Failed to Delete .*"));
      }
      assertFalse(new File(app.getCacheDir(), "tile.bin").exists());
      assertEquals("Cache Deleted", text(screen, R.id.labelMessage));
      assertEquals("Device ID: 5afe0123", text(screen, R.id.labelDeviceID));
   }

   /** Confirm deletes the options file and zeroes options 0-2. */
   @Test
   public void resetGraphicsOptions() throws Exception {
      SafeModeActivity screen = openWithIds();
      // Options 0, 1 and 2 are set to 1, 2 and 3 and written out, so both the file and nonzero
      // values exist for the reset to remove.
      for (int type = 0; type < 3; type++) FTTGraphicsOptions.SetGraphicsOption(type, 0, type + 1);
      FTTGraphicsOptions.writeOptionsFile();
      assertTrue(new File(saves, "GraphicsOptions.bin").exists());

      click(screen, R.id.buttonResetGfx);
      assertEquals("Are you sure you want to reset the graphics options?", text(screen, R.id.labelQuestion));
      click(screen, R.id.buttonConfirm);
      assertFalse(new File(saves, "GraphicsOptions.bin").exists());
      for (int type = 0; type < 3; type++) assertEquals(0, FTTGraphicsOptions.GetGraphicsOption(type, 0));
      assertEquals("Graphics options reset", text(screen, R.id.labelMessage));
   }

   /** Once storage is granted, the existing save files are zipped and offered to an e-mail app; resuming deletes the zip. */
   @Test
   public void sendProfileData() throws Exception {
      ActivityController<SafeModeActivity> controller = openSafeMode();
      SafeModeActivity screen = controller.get();
      // The save files are written after the screen opens, and only these two should end up in the
      // zip.
      write("profile.dat", "p");
      write("customdata.dat", "c");

      click(screen, R.id.buttonSendProfile);
      // Request code 2 marks the storage request; Robolectric does not answer it, so the
      // permission is granted on the shadow app and the result is delivered by hand.
      assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
      shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      screen.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
            new int[] { PackageManager.PERMISSION_GRANTED });

      // The screen starts a chooser wrapping the send Intent; its attachment is a file-provider
      // content URI for Attachments/profile_data.dat in the files directory, opened through the
      // content resolver to list the zip's entries.
      Intent chooser = shadowOf(screen).getNextStartedActivity();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      Uri attachment = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
      assertEquals("content://com.lannotro.dls7.licensefileprovider/files/Attachments/profile_data.dat", attachment.toString());
      Set<String> zipped = new HashSet<>();
      try (ZipInputStream zip = new ZipInputStream(app.getContentResolver().openInputStream(attachment))) {
         for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) zipped.add(entry.getName());
      }
      assertEquals(Set.of("profile.dat", "customdata.dat"), zipped);

      // Coming back to the screen, modelled as pause then resume, removes the zip.
      controller.pause().resume();
      assertFalse(new File(saves, "Attachments/profile_data.dat").exists());
   }

   /** Exit tells the engine, clears safe mode and closes the screen; back in the game, its view gets the surface. */
   @Test
   @Config(shadows = GameViewTest.FramedSurfaceView.class)
   public void exitSafeMode() throws Exception {
      // The SAFEMODE action opens the screen directly, with no BootAttempts written; MainActivity
      // is paused and stopped as it would be behind the screen.
      Intent shortcut = new Intent("com.lannotro.dls7.SAFEMODE").setClassName(app, MainActivity.class.getName());
      ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shortcut).setup().pause().stop();
      SafeModeActivity screen = Robolectric.buildActivity(SafeModeActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
      assertTrue(FTTMainActivity.safeMode);
      // Exit sends SafeModeExit, clears the static safeMode flag and finishes the screen.
      click(screen, R.id.buttonExit);
      awaitCall("SafeModeExit");
      assertFalse(FTTMainActivity.safeMode);
      assertTrue(screen.isFinishing());

      // Restarting and resuming MainActivity must reattach its GameSurfaceView; the surface
      // callback is then called by hand under the FramedSurfaceView shadow and has to produce
      // OnSurfaceAcquired.
      GameSurfaceView view = main.restart().resume().get().lifecycleHandler;
      assertTrue(view.isAttachedToWindow());
      view.surfaceCreated(view.getHolder());
      awaitCall("OnSurfaceAcquired");
   }
}
