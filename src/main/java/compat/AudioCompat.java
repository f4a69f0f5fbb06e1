/*
 * Static wrappers that each forward one call to a newer platform API: releasing audio focus held
 * through a focus request, and registering a receiver on a LoadingActivity.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.mbridge.msdk.out.LoadingActivity;

public final class AudioCompat {
    public static void abandonFocus(AudioManager manager, AudioFocusRequest request) {
        manager.abandonAudioFocusRequest(request);
    }

    public static void registerActivityReceiver(LoadingActivity activity, BroadcastReceiver receiver, IntentFilter filter) {
        // The not-exported flag means only broadcasts sent from within this app reach the
        // receiver.
        activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
