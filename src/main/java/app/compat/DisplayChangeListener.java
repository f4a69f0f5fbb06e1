/*
 * Declares all three display listener callbacks abstract, so each subclass must handle display
 * addition, change and removal itself.
 */
package app.compat;

import android.hardware.display.DisplayManager;

public abstract class DisplayChangeListener implements DisplayManager.DisplayListener {

    @Override
    public abstract void onDisplayAdded(int displayId);

    @Override
    public abstract void onDisplayChanged(int displayId);

    @Override
    public abstract void onDisplayRemoved(int displayId);
}
