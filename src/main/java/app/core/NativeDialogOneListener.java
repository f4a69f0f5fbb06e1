/*
 * Click listener with no state that only reports button 1 to native code through
 * FTTJNI.NativeDialogButton.
 */
package app.core;

import android.view.View;

import com.lannotro.ftt.FTTJNI;

public final class NativeDialogOneListener implements View.OnClickListener
{
    public NativeDialogOneListener()
    {
    }

    public final void onClick(View v)
    {
        FTTJNI.NativeDialogButton(1);
    }    
}
