/*
 * Builds a dialog that cannot be cancelled on the activity held in FTTMainActivity.instance,
 * adding a positive, negative or neutral button for each label that is not null. The button
 * listeners are empty, so any button only dismisses the dialog.
 */
package com.lannotro.ftt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class FTTNativeDialog {
   public void ShowNativeDialog(String title, String message, String positiveText, String negativeText, String neutralText) {
      Activity activity = FTTMainActivity.instance;
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle(title).setMessage(message).setCancelable(false);
      if (positiveText != null) {
         builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
         });
      }

      if (negativeText != null) {
         builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
         });
      }

      if (neutralText != null) {
         builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
         });
      }

      // The Thread is used only as a Runnable: runOnUiThread runs it on the UI thread, right away
      // if already there, and never starts it as a thread.
      activity.runOnUiThread(new Thread(new Runnable() {
         @Override
         public void run() {
            builder.create().show();
         }
      }));
   }
}
