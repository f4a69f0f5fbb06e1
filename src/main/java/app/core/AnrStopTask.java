/*
 * Runnable that calls FTTANR.handleStop on whichever thread runs it.
 */
package app.core;

import com.lannotro.ftt.FTTANR;

public final class AnrStopTask implements Runnable {
  @Override
  public final void run() {
    FTTANR.handleStop();
  }
}
