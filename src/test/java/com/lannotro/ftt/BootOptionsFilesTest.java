package com.lannotro.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.core.content.FileProviderPaths;

import com.lannotro.dls7.GameTest;
import com.lannotro.dls7.MainActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BootOptionsFilesTest extends GameTest {
   private Application app;
   private File saves;

   @Before
   public void resetBootAndOptions() throws Exception {
      app = RuntimeEnvironment.getApplication();
      saves = app.getFilesDir();
      FileProviderPaths.forget();
      forgetOptions();
   }

   /** What a new process starts with. */
   private static void forgetOptions() {
      FTTGraphicsOptions.optionValues.clear();
      FTTGraphicsOptions.optionAvailability.clear();
      FTTGraphicsOptions.settingsLevel = 0;
      FTTGraphicsOptions.highestGoodLevel = 0;
      FTTGraphicsOptions.lowestBadLevel = 5;
      FTTGraphicsOptions.shippedDataVersion = 0;
      FTTGraphicsOptions.shippedDataTimestamp = 0;
   }

   private String read(String name) throws Exception {
      return new String(Files.readAllBytes(new File(saves, name).toPath()));
   }

   private void write(String name, String content) throws Exception {
      Files.write(new File(saves, name).toPath(), content.getBytes());
   }

   /** Writes an options file of this version and these ints, then starts the game as a new process. */
   private static void startWithOptionsFile(Application app, int version, int... values) throws Exception {
      try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(app.getFilesDir(), "GraphicsOptions.bin")))) {
         out.writeInt(version);
         for (int value : values) out.writeInt(value);
         out.writeLong(77L);
      }
      forgetOptions();
      launch();
   }

   /** Each start stores its boot number (the first, with no file, 0); SetBootNumber overwrites it; RebootGame restarts the launch activity and exits. */
   @Test
   public void bootCountAndReboot() throws Exception {
      launch();
      assertEquals("0", read("BootAttempts"));
      launch();
      launch();
      assertEquals("2", read("BootAttempts"));
      FTTBootManager.SetBootNumber(0);
      assertEquals("0", read("BootAttempts"));

      assertEquals(List.of(0), exitsDuring(FTTBootManager::RebootGame));
      Intent restart = shadowOf(app).getNextStartedActivity();
      assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
      int newClearedTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
      assertEquals(newClearedTask, restart.getFlags() & newClearedTask);
   }

   /** A third boot asks for a reboot, a fourth also prevents threaded shader loading and opens safe mode; unreadable counts restart at 1. */
   @Test
   public void rebootDecision() throws Exception {
      write("BootAttempts", "2");
      launch();
      assertTrue(FTTBootManager.rebootRequested);
      assertFalse(FTTBootManager.PreventThreadedShaderLoading());
      assertFalse(FTTMainActivity.safeMode);

      launch();
      assertTrue(FTTBootManager.PreventThreadedShaderLoading());
      assertTrue(FTTMainActivity.safeMode);

      write("BootAttempts", "x");
      launch();
      assertEquals("1", read("BootAttempts"));
      assertFalse(FTTBootManager.rebootRequested);
   }

   /** Options set through the engine's calls are written, read back by the next start, and complete the set-up. */
   @Test
   public void graphicsOptionsSurviveRestart() throws Exception {
      launch();
      FTTGraphicsOptions.SetGraphicsOption(1, 1, 2);
      // A zero option stands for its slot-1 default, so storing that default needs no reboot
      assertEquals(List.of(), exitsDuring(() -> FTTGraphicsOptions.ApplySettings(1, 2, 0)));
      assertEquals(List.of(0), exitsDuring(() -> FTTGraphicsOptions.ApplySettings(2, 4, 3)));
      FTTGraphicsOptions.ApplyFramerateSettings(2, 1, 4);
      FTTGraphicsOptions.SetShippedData(6, 1000L, 2, 3, 2);
      FTTGraphicsOptions.SetShippedData(7, 500L, 0, 5, 2);

      forgetOptions();
      launch();
      assertEquals(List.of(2, 4, 3), List.of(FTTGraphicsOptions.GetGraphicsOption(0, 0),
            FTTGraphicsOptions.GetGraphicsOption(1, 0), FTTGraphicsOptions.GetGraphicsOption(2, 0)));
      assertEquals(2, FTTGraphicsOptions.GetHighestGoodLevel(2));
      assertEquals(3, FTTGraphicsOptions.GetLowestBadLevel(2));
      assertEquals(7, FTTGraphicsOptions.GetShippedDataVersion(2));
      assertEquals(0, FTTGraphicsOptions.GetShippedDataVersion(1));

      assertFalse(FTTGraphicsOptions.VerifySetup());
      int[] available = { 3, 5, 4 };
      for (int type = 0; type < 3; type++) {
         FTTGraphicsOptions.SetGraphicsOption(type, 1, 1);
         for (int value = 0; value < available[type]; value++) FTTGraphicsOptions.SetOptionAvailability(type, value, value != 2);
      }
      assertTrue(FTTGraphicsOptions.VerifySetup());
      assertFalse(FTTGraphicsOptions.GetOptionAvailability(1, 2));
   }

   /** The start clamps stored options to 0-3, 0-5 and 0-4, skips the extra int of versions 1-2, and ignores unknown versions. */
   @Test
   public void optionsFileClampingAndVersions() throws Exception {
      startWithOptionsFile(app, 3, 7, -2, 9, 1, 2, 4, 5);
      assertEquals(List.of(3, 0, 4), List.of(FTTGraphicsOptions.GetGraphicsOption(0, 0),
            FTTGraphicsOptions.GetGraphicsOption(1, 0), FTTGraphicsOptions.GetGraphicsOption(2, 0)));
      assertEquals(4, FTTGraphicsOptions.GetLowestBadLevel(1));
      assertEquals(5, FTTGraphicsOptions.GetShippedDataVersion(1));
      assertEquals(77L, FTTGraphicsOptions.shippedDataTimestamp);

      startWithOptionsFile(app, 2, 1, 2, 3, 2, 1, 3, 99, 6);
      assertEquals(3, FTTGraphicsOptions.GetGraphicsOption(2, 0));
      assertEquals(6, FTTGraphicsOptions.GetShippedDataVersion(2));

      startWithOptionsFile(app, 4, 1, 2, 3);
      assertEquals(0, FTTGraphicsOptions.GetGraphicsOption(0, 0));
   }

   /** Listing save files by extension, deleting by mask and opening a document through the file provider. */
   @Test
   public void saveFiles() throws Exception {
      launch();
      for (String name : new String[] { "slot1.sav", "slot2.sav", "notes.txt" }) write(name, "s");
      assertEquals(2, FTTFileManager.GetFilesWithExtension(".sav"));
      assertEquals(Set.of("slot1.sav", "slot2.sav"), Set.of(FTTFileManager.GetFileNameWithExtension(".sav", 0),
            FTTFileManager.GetFileNameWithExtension(".sav", 1)));
      assertEquals("", FTTFileManager.GetFileNameWithExtension(".sav", 2));

      FTTFileManager.DeleteFilesWithMask("slot*.sav", 0);
      assertFalse(new File(saves, "slot1.sav").exists());
      assertTrue(new File(saves, "notes.txt").exists());

      FTTMainActivity.OpenDocsFile("notes.txt", "com.lannotro.dls7.licensefileprovider");
      Intent view = shadowOf(FTTMainActivity.instance).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, view.getAction());
      assertEquals("content://com.lannotro.dls7.licensefileprovider/files/notes.txt", view.getDataString());
      assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());
   }

   /** Mask rules: the first piece anchors at the start and the last at the end, a trailing '*' matches anything, %d matches digits, no '*' means equal, days are whole days. */
   @Test
   public void deleteMaskRules() throws Exception {
      launch();
      String[] gone = { "save12.dat", "tmp", "tmp_1", "slot12.bin", "exact.txt", "old_a" };
      String[] kept = { "mysave12.dat", "save12.dat.bak", "slotab.bin", "exact.txt.bak", "old_b" };
      for (String name : gone) write(name, "g");
      for (String name : kept) write(name, "k");
      new File(saves, "old_a").setLastModified(System.currentTimeMillis() - 3 * 86400000L);
      new File(saves, "old_b").setLastModified(System.currentTimeMillis() - 3600000L);

      for (String mask : new String[] { "save*.dat", "tmp*", "slot*%d.bin", "exact.txt" }) FTTFileManager.DeleteFilesWithMask(mask, 0);
      FTTFileManager.DeleteFilesWithMask("old*", 2);
      for (String name : gone) assertFalse(name, new File(saves, name).exists());
      for (String name : kept) assertTrue(name, new File(saves, name).exists());
   }
}
