/*
 * Returns the ACEScg color space, hides the badge of a notification channel, and offers a method
 * with an empty body.
 */
package compat;

import android.app.NotificationChannel;
import android.graphics.ColorSpace;

public final class ChannelSettingsCompat {
    public static ColorSpace getAcesCgColorSpace() {
        return ColorSpace.get(ColorSpace.Named.ACESCG);
    }

    public static void noOp() {
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
