/*
 * Click listener that reports button 2 to native code through FTTJNI.NativeDialogButton, then
 * dismisses the dialog it was built with.
 */
package app.core;

import android.app.AlertDialog;
import android.view.View;

import com.lannotro.ftt.FTTJNI;

public final class DialogButtonListener implements View.OnClickListener
{
    public final AlertDialog dialog;

    public DialogButtonListener(AlertDialog alertdialog)
    {
    dialog = alertdialog;
    }

    public final void onClick(View view)
    {
        FTTJNI.NativeDialogButton(2);
        dialog.dismiss();
    }

}
