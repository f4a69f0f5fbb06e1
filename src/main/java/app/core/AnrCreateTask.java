/*
 * Runnable that calls FTTANR.handleCreate on whichever thread runs it.
 */
package app.core;

import com.lannotro.ftt.FTTANR;

public final class AnrCreateTask implements Runnable {
  @Override
  public final void run() {
    FTTANR.handleCreate();
  }
}
