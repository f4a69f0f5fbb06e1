/*
 * Runnable that calls FTTANR.handleRestart on whichever thread runs it.
 */
package app.core;

import com.lannotro.ftt.FTTANR;

public final class AnrRestartTask implements Runnable {
  @Override
  public final void run() {
    FTTANR.handleRestart();
  }
}
