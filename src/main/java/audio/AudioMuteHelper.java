package audio;

import android.media.AudioAttributes;
import android.media.AudioManager;

/**
 * Called from API 29 just before the microphone is muted at startup.
 */
public final class AudioMuteHelper {
   /**
    * Lets any app capture the game's audio output, which muting the microphone does not affect.
    */
   public static void prepareForMute(AudioManager audioManager) {
      audioManager.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
   }
}
