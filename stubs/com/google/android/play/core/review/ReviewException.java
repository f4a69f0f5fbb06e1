package com.google.android.play.core.review;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play review's ReviewException: a failed review request, with its status.
 */
public final class ReviewException extends Exception {
   public final Status status;

   public ReviewException(Status status) {
      super(status.getStatusMessage());
      this.status = status;
   }
}
