/*
 * Counts display additions and removals and forwards both to FTTANR; display change events are
 * ignored.
 */
package app.ads;

import com.lannotro.ftt.FTTANR;

import app.core.DisplayChangeListener;

public final class DisplayCountListener extends DisplayChangeListener {
  public int displayCount = 0;

  @Override
  public final void onDisplayAdded(int displayId) {
    displayCount++;
    FTTANR.OnDisplayAdded();
  }

  @Override
  public final void onDisplayRemoved(int displayId) {
    displayCount--;
    // A removal with no matching add drives the count negative, for example 0 to -1, and FTTANR is
    // then not notified.
    if (displayCount >= 0) {
      FTTANR.OnDisplayRemoved();
    }
  }

  @Override
  public final void onDisplayChanged(int displayId) {
  }
}
