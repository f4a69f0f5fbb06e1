// Stand-in for the game's GL renderer, which is not rebuilt: it only names what the Java side
// reads. renderState holds the EGL objects MakeCurrent binds and the pause/resume flags that
// FTTMainActivity sets and waits on under renderLock; EglContextFactory is what a context factory
// such as FTTContextFactory offers it. Nothing here draws or starts a thread.
package com.lannotro.ftt;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GlRenderer {
   public interface EglContextFactory {
      EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);

      EGLContext recreateContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig, EGLContext oldContext);

      void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
   }

   // The monitor every wait and notifyAll on the render state goes through.
   public static final class RenderLock {
   }

   public static final RenderLock renderLock = new RenderLock();

   // Surfaces and contexts are index-aligned: surfaces[i] is bound with contexts[i].
   public static final class EglState {
      public EGL10 egl;
      public EGLDisplay display;
      public EGLSurface[] surfaces;
      public EGLContext[] contexts;
   }

   public static final class RenderThreadState {
      public final EglState eglState = new EglState();
      public boolean pauseRequested = false;
      public boolean resumeRequested = false;
      public boolean resumeAborted = false;
      public boolean paused = false;
      public boolean renderDone = false;
   }

   public final RenderThreadState renderState = new RenderThreadState();
}
