package P1;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play Core's remote task: posted to a connection's thread, it runs the call and
 * fails the request if the call throws.
 */
public final class j_2 implements Runnable {
   public final p_2 connection;
   public final TaskCompletionSource failureSource;
   public final TaskCompletionSource resultSource;
   public final Runnable call;

   public j_2(p_2 connection, TaskCompletionSource failureSource, TaskCompletionSource resultSource, Runnable call) {
      this.connection = connection;
      this.failureSource = failureSource;
      this.resultSource = resultSource;
      this.call = call;
   }

   @Override
   public void run() {
      try {
         call.run();
      } catch (RuntimeException e) {
         connection.logger.a("%s call failed: %s", new Object[]{connection.name, e});
         failureSource.trySetException(e);
      }
   }
}
