/*
 * Stamps a fixed player version string onto a playback metrics builder and returns the same
 * builder for chaining.
 */
package app.compat;

import android.media.metrics.PlaybackMetrics;

public final class PlaybackMetricsHelper {

    public static PlaybackMetrics.Builder withPlayerVersion(PlaybackMetrics.Builder b) {
        return b.setPlayerVersion("1.8.0-alpha01");
    }
}
