/*
 * Helpers for the ACES color space, a new audio focus request builder for a given focus gain type,
 * and the justification mode of a static layout builder.
 */
package compat;

import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.text.StaticLayout;

public final class TextCompat {
    public static ColorSpace getAcesColorSpace() {
        return ColorSpace.get(ColorSpace.Named.ACES);
    }

    public static AudioFocusRequest.Builder newFocusRequestBuilder(int focus) {
        return new AudioFocusRequest.Builder(focus);
    }

    public static void setJustification(StaticLayout.Builder builder, int justification) {
        // Expected values are the platform's layout justification constants, such as none or
        // inter-word.
        builder.setJustificationMode(justification);
    }
}
