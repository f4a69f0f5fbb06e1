// Stand-in for the GL renderer's record of whether the device offers OpenGL ES 3; the renderer,
// which is not rebuilt, would set it. FTTContextFactory reads it to choose the context version.
package com.lannotro.ftt;

public final class GLESSupport {
   public static boolean gles3Supported = false;
}
