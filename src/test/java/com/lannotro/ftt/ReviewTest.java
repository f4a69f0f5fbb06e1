package com.lannotro.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lannotro.dls7.GameTest;
import com.lannotro.dls7.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The in-app review the engine asks for through FTTGoogleReviewer. */
public class ReviewTest extends GameTest {

   /** With the Play Store installed the request completes and the review flow is launched. */
   @Test
   public void reviewLaunchesTheFlow() throws InterruptedException {
      MainActivity activity = launch().get();
      PackageInfo store = new PackageInfo();
      store.packageName = "com.android.vending";
      shadowOf(activity.getPackageManager()).installPackage(store);
      FTTGoogleReviewer.DisplayReview();
      SignInTest.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
      Intent flow = shadowOf(activity).getNextStartedActivity();
      assertEquals("com.android.vending", flow.getPackage());
      assertEquals("market://details?id=" + activity.getPackageName(), flow.getDataString());
   }

   /** Without the store the request fails through the code's own branch and no flow opens. */
   @Test
   public void reviewWithoutStoreFails() {
      MainActivity activity = launch().get();
      FTTGoogleReviewer.DisplayReview();
      ShadowLooper.idleMainLooper();
      assertNull(shadowOf(activity).getNextStartedActivity());
      assertTrue(ShadowLog.getLogsForTag("PlayCore").stream()
            .anyMatch(log -> log.msg.contains("Play Store app is either not installed")));
   }
}
