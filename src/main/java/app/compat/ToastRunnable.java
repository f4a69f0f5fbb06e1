package app.compat;

import android.app.Activity;
import android.widget.Toast;

import app.core.MainActivityBase;

public final class ToastRunnable implements Runnable {

    public final String message;

    public ToastRunnable(String str) {
        this.message = str;
    }

    @Override
    public final void run() {
        // The safe-mode screen that posts it; the game activity lies behind it without focus.
        Activity activity = MainActivityBase.current;
        // No toast without an activity, or when it lacks focus or is finishing.
        if (activity != null && activity.hasWindowFocus() && !activity.isFinishing()) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
