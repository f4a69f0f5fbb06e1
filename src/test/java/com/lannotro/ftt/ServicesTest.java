/*
 * Checks the share, clipboard, URL and native-dialog calls the engine makes through
 * FTTShareManager, FTTClipboardMngr, FTTURLManager and FTTNativeDialog, each after launching
 * MainActivity. Results are read from the platform side: the activities the shadow activity
 * records as started, the system clipboard, and the dialogs ShadowAlertDialog keeps.
 * getNextStartedActivity takes intents off a queue, so each check consumes one and a null
 * afterwards shows nothing else was started; chosen does this for intents wrapped in a chooser.
 */
package com.lannotro.ftt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lannotro.dls7.GameTest;
import com.lannotro.dls7.MainActivity;
import com.lannotro.dls7.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class ServicesTest extends GameTest {
   /** The intent inside the chooser the activity started last. */
   private static Intent chosen(MainActivity activity) {
      // Takes the next started activity off the queue, checks that it is a chooser and returns the
      // wrapped EXTRA_INTENT.
      Intent chooser = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
   }

   /** Share: text, and files as content URIs of the share provider that read back the file; a missing file shares nothing. */
   @Test
   public void share() throws Exception {
      MainActivity activity = launch().get();
      FTTShareManager share = (FTTShareManager) FTTMainActivity.GetShareManager();
      assertTrue(share.ShareText("Look at my car"));
      assertEquals("Look at my car", chosen(activity).getStringExtra(Intent.EXTRA_TEXT));

      // The file sits in a subfolder so the URI shows the relative path kept below the provider's
      // root.
      File photo = new File(activity.getFilesDir(), "shots/car.png");
      photo.getParentFile().mkdirs();
      Files.write(photo.toPath(), new byte[] {1, 2, 3});
      assertTrue(share.ShareImageWithText(photo.getPath(), "My car"));
      Intent sent = chosen(activity);
      assertEquals("My car", sent.getStringExtra(Intent.EXTRA_TEXT));
      Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
      // The share provider serves the files dir under "files", so shots/car.png keeps its relative
      // path.
      assertEquals("content://com.lannotro.dls7.shareprovider/files/shots/car.png", uri.toString());
      assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
      // Opening the URI through the content resolver returns the file's bytes, so the URI resolves
      // to the shared file.
      try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
         assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
      }
      assertTrue(share.ShareImage(photo.getPath()));
      assertEquals("image/*", chosen(activity).getType());
      assertTrue(share.ShareFile(photo.getPath()));
      assertEquals(uri, chosen(activity).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

      // A missing file makes both calls return false, and neither starts an activity.
      assertFalse(share.ShareFile(new File(activity.getFilesDir(), "none.png").getPath()));
      assertFalse(share.ShareImageWithText(new File(activity.getFilesDir(), "none.png").getPath(), "x"));
      assertNull(shadowOf(activity).getNextStartedActivity());
   }

   /** Clipboard: text set and read back; HTML read as text; other clips give no text. */
   @Test
   public void clipboard() {
      MainActivity activity = launch().get();
      FTTClipboardMngr.setText("code 42");
      assertEquals("code 42", FTTClipboardMngr.getText());
      ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
      // An HTML clip is read through its plain text, "bold", not its markup.
      clipboard.setPrimaryClip(ClipData.newHtmlText("offer", "bold", "<b>bold</b>"));
      assertEquals("bold", FTTClipboardMngr.getText());
      // A URI clip has no text, so getText gives null, while getPngData returns a value listing
      // the text/uri-list type.
      clipboard.setPrimaryClip(ClipData.newRawUri("shot", Uri.parse("content://x/shot.png")));
      assertNull(FTTClipboardMngr.getText());
      assertTrue(FTTClipboardMngr.getPngData().contains(ClipDescription.MIMETYPE_TEXT_URILIST));
      // With the clipboard cleared, both reads give null.
      clipboard.clearPrimaryClip();
      assertNull(FTTClipboardMngr.getText());
      assertNull(FTTClipboardMngr.getPngData());
   }

   /** Open a URL: nothing without a handler; with one, the VIEW intent directly or through the chooser. */
   @Test
   public void openWebpage() {
      MainActivity activity = launch().get();
      String url = "https://example.com/news";
      // No activity resolves the URL yet, so nothing is started.
      FTTURLManager.OpenWebpage(url, false);
      assertNull(shadowOf(activity).getNextStartedActivity());

      ResolveInfo browser = new ResolveInfo();
      browser.activityInfo = new ActivityInfo();
      browser.activityInfo.packageName = "com.example.browser";
      browser.activityInfo.name = "com.example.browser.Main";
      // Registering a browser for exactly this VIEW intent makes the URL resolvable.
      shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
      FTTURLManager.OpenWebpage(url, false);
      Intent view = shadowOf(activity).getNextStartedActivity();
      assertEquals(Arrays.asList(Intent.ACTION_VIEW, url), Arrays.asList(view.getAction(), view.getDataString()));
      // Passing true sends the same VIEW intent through a chooser.
      FTTURLManager.OpenWebpage(url, true);
      assertEquals(url, chosen(activity).getDataString());
   }

   /** Native dialog: title, message and three buttons reporting 0, 1 and 2 (the last closes it); the plain alert. */
   @Test
   public void nativeDialog() {
      launch();
      ((FTTNativeDialog) FTTMainActivity.GetNativeDialog()).ShowNativeDialog("Race over", "Play again?", "Yes", "No", "Later");
      // The three-button dialog uses a custom view: the message goes in loading_text and the
      // labels on btn_close_one to btn_close_three.
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Race over", shadowOf(dialog).getTitle().toString());
      View view = shadowOf(dialog).getView();
      assertEquals("Play again?", ((TextView) view.findViewById(R.id.loading_text)).getText().toString());
      assertEquals("Later", ((TextView) view.findViewById(R.id.btn_close_three)).getText().toString());
      // The first two buttons report 0 and 1 and leave the dialog open; the third reports 2 and
      // dismisses it.
      view.findViewById(R.id.btn_close_one).performClick();
      view.findViewById(R.id.btn_close_two).performClick();
      assertTrue(dialog.isShowing());
      view.findViewById(R.id.btn_close_three).performClick();
      assertFalse(dialog.isShowing());
      assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(calls("NativeDialogButton").get(0).args.get(0),
            calls("NativeDialogButton").get(1).args.get(0), calls("NativeDialogButton").get(2).args.get(0)));

      // With a single label a fresh FTTNativeDialog shows the plain AlertDialog: its message, a
      // hidden negative button and a positive button that closes it.
      new FTTNativeDialog().ShowNativeDialog("Notice", "Saved", "OK", null, null);
      AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Saved", shadowOf(alert).getMessage().toString());
      assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
      alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      // The looper runs first so any posted dismissal happens before isShowing is checked.
      ShadowLooper.idleMainLooper();
      assertFalse(alert.isShowing());
   }
}
