/*
 * Reports reachability false through FTTJNI; it is posted to the UI thread when the last network
 * is lost.
 */
package app.compat;

import com.lannotro.ftt.FTTJNI;

public final class ReachabilityOffRunnable implements Runnable {

    public ReachabilityOffRunnable() {
    }

    @Override
    public final void run() {
        FTTJNI.SetReachability(false);
    }
}
