/*
 * Runnable that calls FTTANR.handleResume on whichever thread runs it.
 */
package app.core;

import com.lannotro.ftt.FTTANR;

public final class AnrResumeTask implements Runnable {
  @Override
  public final void run() {
    FTTANR.handleResume();
  }
}
