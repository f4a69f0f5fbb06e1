/*
 * Click listener with no state that only reports button 0 to native code through
 * FTTJNI.NativeDialogButton.
 */
package app.core;

import android.view.View;

import com.lannotro.ftt.FTTJNI;

public final class NativeDialogZeroListener implements View.OnClickListener
{
    public NativeDialogZeroListener()
    {
    }

    public final void onClick(View v)
    {
        FTTJNI.NativeDialogButton(0);
    }    
}
