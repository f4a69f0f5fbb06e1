/*
 * Copies an audio focus request into a new builder, and registers a receiver with the exported
 * flag so broadcasts from other apps can reach it.
 */
package compat;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;

public final class FocusCompat {
    public static AudioFocusRequest.Builder copyFocusRequestBuilder(AudioFocusRequest request) {
        // Building from an existing request lets callers change settings without altering that
        // request.
        return new AudioFocusRequest.Builder(request);
    }

    public static void registerReceiverFlags(Context context, i4.r_2 receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
