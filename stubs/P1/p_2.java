package P1;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Stand-in for Play Core's connection to a store service. Its work runs on a thread of its own,
 * whose handler {@link #a()} returns (started on first use).
 */
public final class p_2 {
   public final Context context;
   public final g_2 logger;
   public final String name;
   private Handler handler;

   public p_2(Context context, g_2 logger, String name) {
      this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
      this.logger = logger;
      this.name = name;
   }

   public synchronized Handler a() {
      if (handler == null) {
         HandlerThread thread = new HandlerThread(name);
         thread.start();
         handler = new Handler(thread.getLooper());
      }
      return handler;
   }
}
