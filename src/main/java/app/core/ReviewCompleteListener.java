/*
 * Completion listener for a review-info request: on success it passes the activity and the
 * resulting ReviewInfo to reviewManager.a and attaches a TaskListener(4) to the task that returns.
 */
package app.core;

import listeners.TaskListener;

import com.lannotro.ftt.FTTMainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.b_2;

public final class ReviewCompleteListener implements OnCompleteListener
{
    public final b_2 reviewManager;
    public final FTTMainActivity activity;

    public ReviewCompleteListener(b_2 actualReviewManager, FTTMainActivity mainActivity)
    {
    reviewManager = actualReviewManager;
    activity = mainActivity;
    }

    @Override
    public final void onComplete(Task task)
    {
        // A failed task is ignored, so nothing further runs and no error is reported.
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            this.reviewManager.a(this.activity, reviewInfo).addOnCompleteListener(new TaskListener(4));
        }
    }
}
