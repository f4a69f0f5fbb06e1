/*
 * Counts available networks in FTTDeviceManager.availableNetworks and reports reachability only
 * when that count crosses zero. Each report is posted to the main activity's UI thread.
 */
package app.compat;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;

import com.lannotro.ftt.FTTDeviceManager;
import com.lannotro.ftt.FTTMainActivity;

public final class NetworkReachabilityCallback extends ConnectivityManager.NetworkCallback {

    public NetworkReachabilityCallback() {
    }

    @Override
    public final void onAvailable(Network network) {
        // Only the change from 0 to 1 reports on. E.g. with two networks up, losing one moves the
        // count from 2 to 1 and reports nothing.
        if (FTTDeviceManager.availableNetworks == 0) {
            Activity activity = FTTMainActivity.instance;
            Runnable onRunnable = new ReachabilityOnRunnable();
            activity.runOnUiThread(onRunnable);
        }
        FTTDeviceManager.availableNetworks++;
    }

    @Override
    public final void onLost(Network network) {
        FTTDeviceManager.availableNetworks--;
        if (FTTDeviceManager.availableNetworks == 0) {
            FTTMainActivity.instance.runOnUiThread(new ReachabilityOffRunnable());
        }
    }
}
