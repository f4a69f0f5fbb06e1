/*
 * Sets the ambient shadow color that a view casts from its outline.
 */
package app.compat;

import android.view.View;

public final class OutlineShadowHelper {

    public static void setAmbientShadowColor(int color, View v) {
        v.setOutlineAmbientShadowColor(color);
    }
}
