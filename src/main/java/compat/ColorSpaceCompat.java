/*
 * Single static accessor for the platform's ProPhoto RGB color space.
 */
package compat;

import android.graphics.ColorSpace;

public final class ColorSpaceCompat {
    public static ColorSpace getProPhotoRgb() {
        return ColorSpace.get(ColorSpace.Named.PRO_PHOTO_RGB);
    }
}
