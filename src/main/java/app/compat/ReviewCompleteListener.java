/*
 * Runs when the request for review info completes. It passes the activity and the returned
 * ReviewInfo to the review manager's a method and attaches a TaskCallback built with 2 to the
 * resulting task.
 */
package app.compat;

import callbacks.TaskCallback;

import com.lannotro.ftt.FTTMainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.b_2;

public final class ReviewCompleteListener implements OnCompleteListener {
    public final b_2 reviewManager;
    public final FTTMainActivity activity;

    public ReviewCompleteListener(b_2 manager, FTTMainActivity act) {
        this.reviewManager = manager;
        this.activity = act;
    }

    @Override
    public final void onComplete(Task task) {
        // A failed request ends here, with no review flow and no callback.
        if (task.isSuccessful()) {

            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();


            b_2 mgr = this.reviewManager;
            FTTMainActivity ctx = this.activity;


            Task flow = mgr.a(ctx, reviewInfo);
            flow.addOnCompleteListener(new TaskCallback(2));
        }
    }
}
