package O1;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.ReviewInfo;

/**
 * Stand-in for Play review's request call, run on the store connection's thread: it asks the
 * store for a review flow of this app and completes the request with the ReviewInfo.
 */
public final class a_2 implements Runnable {
   public final b_2 service;
   public final TaskCompletionSource failureSource;
   public final TaskCompletionSource resultSource;

   public a_2(b_2 service, TaskCompletionSource failureSource, TaskCompletionSource resultSource) {
      this.service = service;
      this.failureSource = failureSource;
      this.resultSource = resultSource;
   }

   @Override
   @SuppressWarnings("unchecked")
   public void run() {
      Intent flow = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + service.b))
            .setPackage(b_2.STORE_PACKAGE);
      resultSource.trySetResult(ReviewInfo.forIntent(flow));
   }
}
