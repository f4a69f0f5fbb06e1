/*
 * Creates and recreates EGL rendering contexts for GlRenderer. It asks for OpenGL ES 3 when
 * GLESSupport reports it, and falls back to ES 2 when EGL reports an error after the ES 3 attempt.
 * The version that ends up in use is kept in glesVersion for GetGLESVersion. A failed ES 3 attempt
 * also changes option availability and settings in FTTGraphicsOptions, or throws when no fallback
 * option is available.
 */
package com.lannotro.ftt;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class FTTContextFactory implements GlRenderer.EglContextFactory {
    public static int glesVersion = 0;

    public static int GetGLESVersion() {
        return glesVersion;
    }

    /**
     * Example: 3 is stored as 3 << 16 = 196608 (0x30000), and 2 as 131072 (0x20000).
     */
    public static void setGLESVersion(int openGLVersion) {
        // The major version is stored in the upper 16 bits.
        openGLVersion = openGLVersion << 16;
        glesVersion = openGLVersion;
    }

    @Override
    public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }

    @Override
    public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        // A null config returns null before glesVersion is touched.
        if (eglConfig == null) {
            return null;
        }

        int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        int[] attrib_list_gles3 = { EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE };
        int[] attrib_list_gles2 = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };

        if (GLESSupport.gles3Supported) {
            EGLContext gles3_context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list_gles3);
            // The version is set to 3 before the error check and replaced by 2 on fallback, so it
            // matches the context that is returned.
            setGLESVersion(3);

            // Any error after creation counts as a GLES3 failure.
            if (egl.eglGetError() != EGL10.EGL_SUCCESS) { // fail
                // When option (2, 1) is not available there is no fallback, and the
                // IllegalArgumentException goes to the caller. When option (2, 3) is not
                // available, option (2, 1) is set to 1, and option (2, 2) is then marked
                // unavailable.
                if (!FTTGraphicsOptions.GetOptionAvailability(2, 1)) {
                    throw new IllegalArgumentException("gles3 context failed");
                }
                if (!FTTGraphicsOptions.GetOptionAvailability(2, 3)) {
                    FTTGraphicsOptions.SetGraphicsOption(2, 1, 1);
                }
                FTTGraphicsOptions.SetOptionAvailability(2, 2, false);
                
                // The failed ES 3 context is destroyed before the ES 2 one is created, and the ES
                // 2 result is returned without an error check.
                egl.eglDestroyContext(display, gles3_context);
                EGLContext gles2_context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list_gles2);
                setGLESVersion(2);
                
                return gles2_context;
            }
            return gles3_context;
        } else {
            setGLESVersion(2);
            return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list_gles2);
        }
    }
    
    /**
     * Follows the same steps as createContext, but each new context is created with old_context as
     * its share context instead of EGL_NO_CONTEXT.
     */
    @Override
    public final EGLContext recreateContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig, EGLContext old_context) {
        if (eglConfig == null) {
            return null;
        }

        int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        int[] attrib_list_gles3 = { EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE };
        int[] attrib_list_gles2 = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };

        if (GLESSupport.gles3Supported) { // try gles3 if supported
            EGLContext gles3_context = egl.eglCreateContext(display, eglConfig, old_context, attrib_list_gles3);
            setGLESVersion(3);

            if (egl.eglGetError() != EGL10.EGL_SUCCESS) { // fail
                if (!FTTGraphicsOptions.GetOptionAvailability(2, 1)) {
                    throw new IllegalArgumentException("gles3 context failed");
                }
                if (!FTTGraphicsOptions.GetOptionAvailability(2, 3)) {
                    FTTGraphicsOptions.SetGraphicsOption(2, 1, 1);
                }
                FTTGraphicsOptions.SetOptionAvailability(2, 2, false);

                egl.eglDestroyContext(display, gles3_context);
                EGLContext gles2_context = egl.eglCreateContext(display, eglConfig, old_context, attrib_list_gles2);
                setGLESVersion(2);
                return gles2_context;
            }
            return gles3_context;
        } else {
            setGLESVersion(2);
            return egl.eglCreateContext(display, eglConfig, old_context, attrib_list_gles2);
        }
    }
}
