package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' Tasks helpers: tasks that are already complete.
 */
public final class Tasks {
   private Tasks() {
   }

   public static <TResult> Task<TResult> forException(Exception e) {
      TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
      source.setException(e);
      return source.getTask();
   }
}
