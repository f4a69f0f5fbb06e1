/*
 * Runnable that calls FTTANR.handleDestroy on whichever thread runs it.
 */
package app.core;

import com.lannotro.ftt.FTTANR;

public final class AnrDestroyTask implements Runnable {
  @Override
  public final void run() {
    FTTANR.handleDestroy();
  }
}
