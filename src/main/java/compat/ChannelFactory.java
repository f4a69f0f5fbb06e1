/*
 * Three unrelated static helpers: building a notification channel, fetching the SMPTE C color
 * space and registering a receiver that other apps cannot reach.
 */
package compat;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.ColorSpace;

public final class ChannelFactory {
    /**
     * Importance comes first in this helper but last in the platform constructor, so callers must
     * follow this helper's argument order.
     */
    public static NotificationChannel newChannel(int importance, String id, String name) {
        return new NotificationChannel(id, name, importance);
    }

    public static ColorSpace getSmpteCColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SMPTE_C);
    }

    public static void registerNotExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
