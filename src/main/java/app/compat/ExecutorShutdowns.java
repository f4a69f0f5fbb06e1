/*
 * Shuts an executor down and blocks until it terminates, escalating to shutdownNow on interrupt.
 */
package app.compat;

import android.os.Build;

import com.vungle.ads.internal.executor.f_2;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ExecutorShutdowns {

    public static void shutdownAndAwait(f_2 executor) {
        // Nothing is done for the shared common pool after API 23, or for an executor that has
        // already terminated.
        if (Build.VERSION.SDK_INT <= 23 || executor != ForkJoinPool.commonPool()) {
            if (!executor.isTerminated()) {
                executor.shutdown();
                boolean waiting = true;
                // stays true until the first interrupt has been seen
                boolean interrupted = true;
                while (waiting) {
                    try {
                        // Waits in one-day slices until termination is reported.
                        waiting = !executor.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        // Only the first interrupt calls shutdownNow. The wait then continues, and
                        // the thread's interrupt flag is restored once it ends.
                        if (interrupted) {
                            interrupted = false;
                            executor.shutdownNow();
                        }
                    }
                }
                if (!interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
