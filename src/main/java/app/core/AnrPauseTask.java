/*
 * Runnable that calls FTTANR.handlePause on whichever thread runs it.
 */
package app.core;

import com.lannotro.ftt.FTTANR;

public final class AnrPauseTask implements Runnable {
  @Override
  public final void run() {
    FTTANR.handlePause();
  }
}
