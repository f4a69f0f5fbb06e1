/*
 * Helpers that look up a notification channel by a fixed id, stop an audio focus request from
 * pausing when ducked, and set a video player view's focus request to none.
 */
package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.unity3d.services.ads.video.VideoPlayerView;

public final class ChannelQueryCompat {
    public static NotificationChannel getOfflineChannel(NotificationManager manager) {
        // The platform returns null when no channel with this id has been created yet.
        return manager.getNotificationChannel("offline_notification_channel");
    }

    public static AudioFocusRequest.Builder disableDuckPause(AudioFocusRequest.Builder builder) {
        // Returns the same builder, so calls can be chained.
        return builder.setWillPauseWhenDucked(false);
    }

    public static void setAudioFocusNone(VideoPlayerView view) {
        view.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
    }
}
