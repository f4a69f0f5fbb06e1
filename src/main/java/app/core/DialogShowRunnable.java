/*
 * Runnable that creates an AlertDialog from a builder, binds the given button to a
 * DialogButtonListener for that dialog, then shows it.
 */
package app.core;

import android.app.AlertDialog;
import android.widget.Button;

public final class DialogShowRunnable implements Runnable
{
    public final AlertDialog.Builder dialogBuilder;
    public final Button dismissButton;

    public DialogShowRunnable(AlertDialog.Builder builder, Button button)
    {
        this.dialogBuilder = builder;
        this.dismissButton = button;    
    }

    public final void run()
    {
    // The listener needs the created dialog, so create() has to run before the button is wired.
    final AlertDialog dialog = this.dialogBuilder.create();
    DialogButtonListener dialogButtonListener = new DialogButtonListener(dialog);
    this.dismissButton.setOnClickListener(dialogButtonListener);
    dialog.show();      
    }
}
