package com.google.android.play.core.review;

import android.content.Intent;

/**
 * Stand-in for Play review's ReviewInfo: what the store hands back for one review flow. Here it
 * holds the intent that opens the store's page of this app.
 */
public final class ReviewInfo {
   final Intent flowIntent;

   ReviewInfo(Intent flowIntent) {
      this.flowIntent = flowIntent;
   }

   /** Built by the review request, which lives in another package of the stand-in. */
   public static ReviewInfo forIntent(Intent flowIntent) {
      return new ReviewInfo(flowIntent);
   }
}
