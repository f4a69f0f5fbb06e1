/*
 * Runnable that calls FTTANR.handleStart on whichever thread runs it.
 */
package app.core;

import com.lannotro.ftt.FTTANR;

public final class AnrStartTask implements Runnable {
  @Override
  public final void run() {
    FTTANR.handleStart();
  }
}
