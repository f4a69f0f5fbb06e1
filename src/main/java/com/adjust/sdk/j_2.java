/*
 * Runnable that holds three untyped arguments and a kind that picks the call made in run(). Kinds
 * 0 to 3 pass the arguments to ActivityHandler.F, ActivityHandler.S, g_2.b or l_2.a. Any other
 * kind hands a task to a TaskExecutor. The constructor stores its arguments out of name order: the
 * second goes to d and the third to c.
 */
package com.adjust.sdk;

import android.app.Activity;
import android.content.Context;

import com.applovin.impl.mediation.g_2;
import com.applovin.impl.sdk.ad.b_2;
import com.applovin.impl.sdk.l_2;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

import concurrent.TaskExecutor;
import concurrent.TaskQueue;
import tasks.DispatchRunnable;

public final class j_2 implements Runnable {
    
    public final int a;

    public final Object b;
    public final Object d;
    public final Object c;

    public j_2(Object first, Object second, Object third, int kind) {
        this.a = kind;
        this.b = first;
        this.d = second;
        this.c = third;
    }

    @Override
    public void run() {
        switch (a) {
            case 0:
                ActivityHandler.F((ActivityHandler) b, (AdjustPlayStorePurchase) d, (OnPurchaseVerificationFinishedListener) c);
                break;
            case 1:
                ActivityHandler.S((ActivityHandler) b, (AdjustEvent) d, (OnPurchaseVerificationFinishedListener) c);
                break;
            case 2:
                g_2.b((g_2) b, (MaxAdapterResponseParameters) d, (Activity) c);
                break;
            case 3:
                l_2.a((l_2) b, (b_2) d, (Context) c);
                break;
            default:
                // In this path b is the executor, d the task and c the callback; the task and
                // callback are wrapped in a DispatchRunnable of kind 9 and passed to the
                // executor's delegate.
                TaskExecutor executor = (TaskExecutor) b;
                TaskQueue.Callback callback = (TaskQueue.Callback) c;
                Runnable task = (Runnable) d;
                
                DispatchRunnable dispatch = new DispatchRunnable(9, task, callback);
                
                executor.delegate.execute(dispatch);
                break;
        }
    }
}
