/*
 * Runnable holding a flag and a message; the constructor takes the flag first, but
 * FTTANR.handleMessage receives them with the message first.
 */
package app.core;

import com.lannotro.ftt.FTTANR;

public final class AnrTaskWithArgs implements Runnable {
  public AnrTaskWithArgs(boolean enabled, String message) {
    this.enabled = enabled;
    this.message = message;
  }

  public final boolean enabled;
  public final String message;

  @Override
  public final void run() {
    FTTANR.handleMessage(this.message, this.enabled);
  }
}
