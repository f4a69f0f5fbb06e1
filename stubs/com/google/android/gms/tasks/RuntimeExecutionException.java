package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' RuntimeExecutionException: thrown by
 * {@link Task#getResult()} with the failed task's exception as its cause.
 */
public final class RuntimeExecutionException extends RuntimeException {
   public RuntimeExecutionException(Throwable cause) {
      super(cause);
   }
}
