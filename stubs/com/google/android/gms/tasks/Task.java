package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' Task: the result of an asynchronous job. It is completed once
 * by its {@link TaskCompletionSource}, with a result or an exception; listeners added before or
 * after that run on the main looper.
 */
public final class Task<TResult> {
   private final Object lock = new Object();
   private final List<Runnable> pending = new ArrayList<>();
   private boolean complete;
   private TResult result;
   private Exception exception;

   Task() {
   }

   public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
      return whenComplete(new Runnable() {
         @Override
         public void run() {
            listener.onComplete(Task.this);
         }
      });
   }

   public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
      return whenComplete(new Runnable() {
         @Override
         public void run() {
            if (isSuccessful()) {
               listener.onSuccess(getResult());
            }
         }
      });
   }

   public boolean isSuccessful() {
      synchronized (lock) {
         return complete && exception == null;
      }
   }

   /** Throws IllegalStateException before completion and wraps a failure's exception. */
   public TResult getResult() {
      synchronized (lock) {
         if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
         }
         if (exception != null) {
            throw new RuntimeExecutionException(exception);
         }
         return result;
      }
   }

   boolean complete(TResult value, Exception error) {
      List<Runnable> toRun;
      synchronized (lock) {
         if (complete) {
            return false;
         }
         complete = true;
         result = value;
         exception = error;
         toRun = new ArrayList<>(pending);
         pending.clear();
      }
      for (Runnable r : toRun) {
         post(r);
      }
      return true;
   }

   private Task<TResult> whenComplete(Runnable r) {
      synchronized (lock) {
         if (!complete) {
            pending.add(r);
            return this;
         }
      }
      post(r);
      return this;
   }

   private static void post(Runnable r) {
      new Handler(Looper.getMainLooper()).post(r);
   }
}
