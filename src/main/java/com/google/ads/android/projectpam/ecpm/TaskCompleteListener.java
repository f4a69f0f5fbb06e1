package com.google.ads.android.projectpam.ecpm;

import T3.l_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

import p4.j_2;

public final class TaskCompleteListener implements OnCompleteListener {
    // Holds either the continuation to resume or, for the no-arg form, the geo eCPM map
    public final Object continuation;

    public TaskCompleteListener(j_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onComplete(Task task) {
        // The exception is checked first, so a failed task never takes the cancel branch.
        Exception e = task.getException();
        // The cast works only for instances built with a j_2. The no-arg form must never be
        // registered as a listener.
        j_2 cont = (j_2) continuation;
        if (e == null) {
            if (task.isCanceled()) {
                cont.l(null);
            } else {
                cont.resumeWith(task.getResult());
            }
        } else {
            cont.resumeWith(l_2.a(e));
        }
    }

    public TaskCompleteListener() {
        continuation = new HashMap<>();
    }
}
