package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play review's ReviewManager. {@link #a} launches the review flow that a successful
 * request returned: here it starts the store's page of this app, and the returned task completes
 * once that has started (or fails with the reason it could not).
 */
public final class b_2 {
   public final O1.b_2 a;

   public b_2(O1.b_2 reviewService) {
      this.a = reviewService;
   }

   public Task<Void> a(Activity activity, ReviewInfo reviewInfo) {
      TaskCompletionSource<Void> source = new TaskCompletionSource<>();
      try {
         activity.startActivity(reviewInfo.flowIntent);
         source.setResult(null);
      } catch (RuntimeException e) {
         source.setException(e);
      }
      return source.getTask();
   }
}
