/*
 * A SurfaceView whose own render thread passes the surface to FTTJNI and keeps it in step with the
 * UI thread's surface, size and pause events. The shared state lives in RenderThread fields
 * guarded by the static renderLock. The SurfaceHolder callbacks and the pause and resume methods
 * change those fields, notify, then wait for the render thread to act. The render thread waits
 * under the lock until drawing is possible, then outside the lock reports the screen size, resumes
 * graphics, sleeps briefly and updates ad support. Detaching stops the thread, and reattaching
 * starts a new one.
 */
package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.lannotro.ftt.FTTANR;
import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTMainActivity;

import java.lang.ref.WeakReference;

public class GameSurfaceView extends TouchSurfaceView implements SurfaceHolder.Callback
{
    /**
     * This is replaced by a fresh thread after a detach and reattach, because a finished Thread
     * cannot be started again.
     */
    public RenderThread renderThread;
    /**
     * The reference is weak so the render thread does not keep this view reachable.
     */
    public final WeakReference<GameSurfaceView> selfRef = new WeakReference<>(this);
    public boolean detached = false;

    public GameSurfaceView(Context context)
    {
        super(context);
        getHolder().addCallback(this);
        renderThread = new RenderThread(selfRef);
        renderThread.start();
    }

    public static final class RenderLock {
        /**
         * Sets exited and wakes all waiters while holding the lock, so no wait loop misses the end
         * of the thread.
         */
        public final synchronized void signalDone(RenderThread thread) {
            thread.exited = true;
            notifyAll();
        }
    }

    /**
     * A single monitor shared by every instance; each wait and notify here uses it.
     */
    public static final RenderLock renderLock = new RenderLock();

    public static final class RenderThread extends Thread {

        public boolean exitRequested = false;
        public boolean exited = false;
        public boolean paused = false;
        public boolean resumePending = false;
        /**
         * surfaceCount acts as a generation number. surfaceCreated makes it positive and one
         * larger, and surfaceDestroyed negates it, so one destroy and recreate gives 1, then -1,
         * then 2.
         */
        public int surfaceCount = 0;
        public boolean recreatePending = false;
        public boolean sizeDirty = true;
        public int width = 0, height = 0;
        /**
         * Generation of the surface currently handed to FTTJNI, or 0 when none is held.
         */
        public int acquiredSurfaceId = 0;
        /**
         * This starts as safeMode, so in safe mode the first pass pauses graphics before any
         * surface is used.
         */
        public boolean pauseRequested = FTTMainActivity.safeMode;

        public final WeakReference<GameSurfaceView> ownerRef;

        public RenderThread(WeakReference<GameSurfaceView> owner) {
            this.ownerRef = owner;
        }

        // this runs on the render thread
        @Override
        public final void run() {
            setName("VkThread " + getId());
            try {
                renderLoop();
            } catch (InterruptedException e) {
            } finally {
                // Placed in finally so that callers blocked on exited are released even when
                // renderLoop throws.
                renderLock.signalDone(this);
            }
        }

        /**
         * Waits with no timeout until the thread has left run(); an interrupt is flagged again and
         * the wait continues.
         */
        public final void stopAndWait() {
            synchronized (renderLock) {
                exitRequested = true;
                renderLock.notifyAll();
                while (!exited) {
                    try {
                        renderLock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        /**
         * sizeApplied, needsRecreate and lastWidth/lastHeight are locals carried across passes.
         * The loop returns once exitRequested is seen and ends early on an InterruptedException
         * from wait or sleep.
         */
        public final void renderLoop() throws InterruptedException {
            boolean sizeApplied = false;
            boolean needsRecreate = false;

            int lastWidth = 0;
            int lastHeight = 0;

            for (;;) {

                // set when the surface was acquired during this pass
                boolean signalSurfaceCreated = false;

                boolean doFinalDraw = false;
                synchronized (renderLock) {
                    for (;;) {
                        if (exitRequested) {
                            return;
                        }
                        // Each change of pauseRequested is applied once: pausing calls
                        // AppPausedGfx here under the lock, while resuming only sets resumePending
                        // for later.
                        if (paused != pauseRequested) {
                            paused = pauseRequested;
                            if (paused) {
                                FTTJNI.AppPausedGfx();
                            } else {
                                resumePending = true;
                            }
                            renderLock.notifyAll();
                        }

                        // The held surface no longer matches the current one: release it first
                        if (acquiredSurfaceId > 0 && acquiredSurfaceId != surfaceCount) {
                            // For example, with held generation 1, surfaceDestroyed sets
                            // surfaceCount to -1 and the surface is released. The id goes back to
                            // 0 before the notify so that surfaceDestroyed's wait can end.
                            acquiredSurfaceId = 0;
                            FTTJNI.OnSurfaceLost(true);
                            renderLock.notifyAll();
                        }

                        // Acquires whenever nothing is held and a surface exists, and records its
                        // generation. The frame size becomes lastWidth/lastHeight, and the notify
                        // lets surfaceCreated return.
                        if (acquiredSurfaceId == 0 && surfaceCount > 0) {
                            final SurfaceHolder holder = ownerRef.get().getHolder();
                            FTTJNI.OnSurfaceAcquired(holder.getSurface(), FTTMainActivity.instance, true);
                            acquiredSurfaceId = surfaceCount;
                            Rect rect = holder.getSurfaceFrame();
                            lastWidth = rect.right;
                            lastHeight = rect.bottom;
                            renderLock.notifyAll();
                            signalSurfaceCreated = true;
                        }

                        if (needsRecreate) {
                            // needsRecreate was set at the end of the previous pass, so
                            // recreatePending rises one pass after a new size was applied.
                            recreatePending = true;
                            renderLock.notifyAll(); // lets surfaceChanged() and waitForResume() return
                            sizeApplied = false;
                            needsRecreate = false;
                        }

                        // Drawing needs an unpaused thread, a live surface and a non-zero size
                        // from surfaceChanged; until all three hold, the thread waits for a notify
                        // with no timeout.
                        final boolean canDraw = !paused && surfaceCount > 0 && width > 0 && height > 0;
                        if (canDraw) {
                            boolean needsScreenResize = false;
                            if (sizeDirty) {
                                // re-acquire the surface when its size changed
                                if (lastWidth != width || lastHeight != height) {
                                    // The new size is compared with the last known one, so a
                                    // surfaceChanged that matches the acquired frame skips the
                                    // lost/acquire pair but still reports the size.
                                    lastWidth = width;
                                    lastHeight = height;
                                    FTTJNI.OnSurfaceLost(true);
                                    FTTJNI.OnSurfaceAcquired(ownerRef.get().getHolder().getSurface(), FTTMainActivity.instance, true);
                                }
                                sizeDirty = false;
                                sizeApplied = true;
                                needsScreenResize = true;
                            }
                            renderLock.notifyAll();
                            // SetScreen runs only after a size was applied in this pass or after a
                            // fresh acquire.
                            doFinalDraw = needsScreenResize;
                            break;
                        }
                        renderLock.wait();
                    }
                }

                if (signalSurfaceCreated) {
                    doFinalDraw = true;
                }

                if (doFinalDraw && (ownerRef.get() != null)) {
                    // After the surface was acquired or resized, pass the new size on
                    FTTJNI.SetScreen(lastWidth, lastHeight);
                }

                // Resuming happens outside the lock
                if (resumePending) {
                    FTTJNI.AppResumedGfx();
                    resumePending = false;
                }

                // Pauses for 0 ms plus 300000 ns, which is 0.3 ms.
                Thread.sleep(0, 300000);
                // This call runs on each pass that gets past the wait, with passes at least 0.3 ms
                // apart.
                FTTMainActivity.updateAdSupport();
                // Trace: surfaceChanged sets sizeDirty, pass N applies the size and sets
                // sizeApplied, and needsRecreate is set here. Pass N+1 then raises
                // recreatePending, which ends the wait in surfaceChanged.
                if (sizeApplied) {
                    needsRecreate = true;
                }
            }
        }
    }

    /**
     * Asks the render thread to pause and waits until it reports paused or exits. After each wake
     * it stops waiting once more than ms_iMaxSurfaceViewWaitMS has passed since the call began.
     */
    public final void waitForPause() {
        RenderThread thread = renderThread;
        final long start = System.currentTimeMillis();
        synchronized (renderLock) {
            thread.pauseRequested = true;
            renderLock.notifyAll();
            while (!thread.exited && !thread.paused) {
                try {
                    renderLock.wait(FTTANR.ms_iMaxSurfaceViewWaitMS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                long now = System.currentTimeMillis();
                if (now - start > FTTANR.ms_iMaxSurfaceViewWaitMS) {
                    break;
                }
            }
        }
    }

    /**
     * Clears any earlier recreatePending, then waits until the thread unpauses or sets
     * recreatePending again, under the same time limit as waitForPause.
     */
    public final void waitForResume() {
        RenderThread thread = renderThread;
        final long start = System.currentTimeMillis();
        synchronized (renderLock) {
            thread.pauseRequested = false;
            thread.recreatePending = false;
            renderLock.notifyAll();
            while (!thread.exited && thread.paused && !thread.recreatePending) {
                try {
                    renderLock.wait(FTTANR.ms_iMaxSurfaceViewWaitMS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                long now = System.currentTimeMillis();
                if (now - start > FTTANR.ms_iMaxSurfaceViewWaitMS) {
                    break;
                }
            }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            if (renderThread != null) {
                renderThread.stopAndWait();
            }
        } finally {
            super.finalize();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The constructor already started a thread, so a new one is made only after a detach has
        // stopped the old one.
        if (detached) {
            renderThread = new RenderThread(selfRef);
            renderThread.start();
        }
        detached = false;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Blocks without a timeout until the thread has fully exited.
        if (renderThread != null) {
            renderThread.stopAndWait();
        }
        detached = true;

        super.onDetachedFromWindow();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        synchronized(renderLock) {
            // Math.abs undoes the sign set by surfaceDestroyed, so each created surface gets a
            // new, larger generation; for example, -1 becomes 2.
            renderThread.surfaceCount = Math.abs(renderThread.surfaceCount) + 1;
            renderLock.notifyAll();

            // wait until the render thread has acquired the surface
            while (renderThread.acquiredSurfaceId == 0 && !renderThread.exited) {
                // Unlike the other waits this one has no timeout, and it ends only on acquire or
                // thread exit.
                try {
                    renderLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        long now;
        final long start = System.currentTimeMillis();
        synchronized(renderLock) {
            // Negating keeps the generation but makes it unequal to the held id, which the render
            // thread treats as a lost surface.
            renderThread.surfaceCount = -Math.abs(renderThread.surfaceCount);
            renderLock.notifyAll();

            // Make sure the surface is torn down on the render thread before we return
            while (renderThread.acquiredSurfaceId > 0 && !renderThread.exited) {
                try {
                    renderLock.wait(FTTANR.ms_iMaxSurfaceViewWaitMS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                now = System.currentTimeMillis();
                if (now - start > FTTANR.ms_iMaxSurfaceViewWaitMS) {
                    break;
                }
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        long now;
        final long start = System.currentTimeMillis();
        synchronized(renderLock) {
            renderThread.width = width;
            renderThread.height = height;
            // recreatePending is cleared so the wait below does not end on a flag left over from
            // an earlier change.
            renderThread.sizeDirty = true;
            renderThread.recreatePending = false;
            renderLock.notifyAll();

            // Wait until the render thread has picked up the new size
            while (!renderThread.exited && !renderThread.paused && !renderThread.recreatePending && renderThread.surfaceCount > 0 && renderThread.width > 0 &&
                    renderThread.height > 0) {
                try {
                    renderLock.wait(FTTANR.ms_iMaxSurfaceViewWaitMS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                now = System.currentTimeMillis();
                if (now - start > FTTANR.ms_iMaxSurfaceViewWaitMS) {
                    break;
                }
            }
        }
    }
}
