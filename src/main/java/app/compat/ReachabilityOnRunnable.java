/*
 * Reports reachability true through FTTJNI; it is posted when the first network appears.
 */
package app.compat;

import com.lannotro.ftt.FTTJNI;

public final class ReachabilityOnRunnable implements Runnable {

    public ReachabilityOnRunnable() {
    }

    @Override
    public final void run() {
        FTTJNI.SetReachability(true);
    }
}
