/*
 * Thin static wrappers over newer platform APIs. They read the rounded corner at position 0 of
 * window insets, set a fixed player name on a playback metrics builder, and add a light with its
 * state to a lights request.
 */
package app.compat;

import android.hardware.lights.Light;
import android.hardware.lights.LightState;
import android.hardware.lights.LightsRequest;
import android.media.metrics.PlaybackMetrics;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class PlatformApiHelper {

    public static RoundedCorner getCorner(WindowInsets r) {
        return r.getRoundedCorner(0);
    }

    public static PlaybackMetrics.Builder withPlayerName(PlaybackMetrics.Builder b) {
        return b.setPlayerName("AndroidXMedia3");
    }

    public static void addLight(LightsRequest.Builder builder, Light light, LightState lightState) {
        builder.addLight(light, lightState);
    }
}
