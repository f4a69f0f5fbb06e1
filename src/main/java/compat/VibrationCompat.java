/*
 * Wrappers that build a one-shot vibration, create a class loader that reads dex code from a byte
 * buffer, and set a video player view's audio focus request to transient gain.
 */
package compat;

import android.media.AudioManager;
import android.os.VibrationEffect;

import com.unity3d.services.ads.video.VideoPlayerView;

import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

public final class VibrationCompat {
    public static VibrationEffect createOneShotVibration(int amplitude, long timings) {
        // Parameters arrive as amplitude then duration, but the platform takes duration first; the
        // argument named timings is the single duration in milliseconds.
        return VibrationEffect.createOneShot(timings, amplitude);
    }

    public static InMemoryDexClassLoader createInMemoryLoader(ByteBuffer buffer, ClassLoader parent) {
        return new InMemoryDexClassLoader(buffer, parent);
    }

    public static void setAudioFocusGainTransient(VideoPlayerView view) {
        view.setAudioFocusRequest(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
}
