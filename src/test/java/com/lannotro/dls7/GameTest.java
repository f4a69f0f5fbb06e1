package com.lannotro.dls7;

import static org.junit.Assert.fail;

import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTMainActivity;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the tests: starts from a clean engine log and clean activity statics, launches
 * MainActivity as the system would, and reads what the engine stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
   @Before
   public void resetGame() {
      synchronized (FTTJNI.calls) {
         FTTJNI.calls.clear();
      }
      FTTMainActivity.instance = null;
      FTTMainActivity.adSupport = null;
      FTTMainActivity.safeMode = false;
      FTTMainActivity.runMode = 0;
   }

   /** Launches MainActivity through create, start, resume and window focus. */
   public static ActivityController<MainActivity> launch() {
      return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
   }

   /**
    * Runs the action with process exit refused (RebootGame and TerminateApp end the process), and
    * returns the exit statuses it asked for.
    */
   public static List<Integer> exitsDuring(Runnable action) {
      List<Integer> statuses = Collections.synchronizedList(new ArrayList<>());
      System.setSecurityManager(new SecurityManager() {
         @Override public void checkPermission(Permission perm) {}
         @Override public void checkPermission(Permission perm, Object context) {}
         @Override public void checkExit(int status) {
            statuses.add(status);
            throw new SecurityException("exit refused in tests");
         }
      });
      try {
         action.run();
      } finally {
         System.setSecurityManager(null);
      }
      return statuses;
   }

   /** The names of the calls so far that are among these names, oldest first. */
   public static List<String> namesAmong(String... names) {
      List<String> wanted = java.util.Arrays.asList(names);
      List<String> found = new ArrayList<>();
      synchronized (FTTJNI.calls) {
         for (FTTJNI.Call call : FTTJNI.calls) {
            if (wanted.contains(call.name)) {
               found.add(call.name);
            }
         }
      }
      return found;
   }

   /** The calls with this name so far, oldest first. */
   public static List<FTTJNI.Call> calls(String name) {
      List<FTTJNI.Call> found = new ArrayList<>();
      synchronized (FTTJNI.calls) {
         for (FTTJNI.Call call : FTTJNI.calls) {
            if (call.name.equals(name)) {
               found.add(call);
            }
         }
      }
      return found;
   }

   /** Waits for the first call with this name; see {@link #awaitCall(String, int)}. */
   public static FTTJNI.Call awaitCall(String name) {
      return awaitCall(name, 1);
   }

   /**
    * Waits up to five seconds, running the main looper, until the engine has received this call
    * count times (FTTANR forwards most calls on its own worker thread), and returns the latest one.
    */
   public static FTTJNI.Call awaitCall(String name, int count) {
      until(() -> calls(name).size() >= count);
      List<FTTJNI.Call> found = calls(name);
      return found.get(found.size() - 1);
   }

   /** Runs the main looper until done holds, and fails with the engine's calls after five seconds. */
   public static void until(BooleanSupplier done) {
      long end = System.currentTimeMillis() + 5000;
      while (!done.getAsBoolean()) {
         if (System.currentTimeMillis() > end) {
            fail("timed out; the engine got " + FTTJNI.calls);
         }
         ShadowLooper.idleMainLooper();
         synchronized (FTTJNI.calls) {
            try {
               FTTJNI.calls.wait(10);
            } catch (InterruptedException e) {
               Thread.currentThread().interrupt();
            }
         }
      }
   }
}
