/*
 * Meets the DisplayManager.DisplayListener interface with empty bodies for all three callbacks and
 * holds no state.
 */
package app.core;

import android.hardware.display.DisplayManager;

// Display listener whose callbacks do nothing.
public class DisplayChangeListener implements DisplayManager.DisplayListener
{
    public void onDisplayAdded(int displayId)
    {
    }   

    public void onDisplayChanged(int displayId)
    {
    }

    public void onDisplayRemoved(int displayId)
    {
    }            
}
