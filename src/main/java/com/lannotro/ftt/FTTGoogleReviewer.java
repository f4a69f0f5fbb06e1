/*
 * Starts the in-app review flow for the running main activity. It builds a review manager around
 * the app's context, and then either fails the request at once with a ReviewException when the
 * service has no connection, or posts a request runnable through that connection and takes its
 * task from a completion source. Both paths hand the resulting task to ReviewCompleteListener,
 * along with the manager and the activity.
 */
package com.lannotro.ftt;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewException;

import app.core.ReviewCompleteListener;

import java.util.HashMap;
import java.util.Locale;

public class FTTGoogleReviewer {

    public static void DisplayReview() {
        // FTTMainActivity.instance must already be set, or the next line throws a
        // NullPointerException.
        final FTTMainActivity act = FTTMainActivity.instance;
        Context context = act.getApplicationContext();
        // If no application context is available, the activity itself serves as the context.
        if (context == null) {
            context = act;
        }
        final com.google.android.play.core.review.b_2 reviewManager =
                new com.google.android.play.core.review.b_2(new O1.b_2(context));
        O1.b_2 reviewService = reviewManager.a;
        P1.g_2 logger = O1.b_2.c;
        logger.a("requestInAppReview (%s)", new Object[]{reviewService.b});
        P1.p_2 connection = reviewService.a;
        Task request;
        // Without a service connection the request fails right away
        if (connection == null) {
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore",
                        P1.g_2.c(logger.a, "Play Store app is either not installed or not the official version", new Object[0]));
            }
            HashMap errorMessages = Q1.a_2.a;
            // The message always carries code -1. The detail suffix is appended only when the
            // error table has an entry for -1; otherwise the detail is an empty string.
            String message = String.format(Locale.getDefault(), "Review Error(%d): %s", -1,
                    !errorMessages.containsKey(-1) ? ""
                    : F0.a_2.f((String) errorMessages.get(-1),
                    " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                    (String) Q1.a_2.b.get(-1), ")"));
            request = Tasks.forException(new ReviewException(new Status(-1, message)));
        } else {
            TaskCompletionSource source = new TaskCompletionSource<>();
            O1.a_2 requestCall = new O1.a_2(reviewService, source, source);
            P1.j_2 requestRunnable = new P1.j_2(connection, source, source, requestCall);
            connection.a().post(requestRunnable);
            // This task completes only when the posted runnable, or the call it wraps, sets a
            // result or an error on the source.
            request = source.getTask();
        }
        // The listener runs on success and on failure alike, so it also gets the immediate failure
        // built above.
        request.addOnCompleteListener(new ReviewCompleteListener(reviewManager, act));
    }
}
