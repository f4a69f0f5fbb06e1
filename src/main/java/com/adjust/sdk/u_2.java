/*
 * Runnable that carries two objects and a long. Kind 0 calls ActivityHandler.A with an
 * AdjustDeeplink and the long, and kind 1 calls w4_2.a with a Thread. Any other kind, including
 * the one set by the CrashReporter constructor, writes a timestamped message to the controller's
 * log store.
 */
package com.adjust.sdk;

import com.applovin.impl.w4_2;

import crashlytics.CrashReportController;
import crashlytics.CrashReporter;
import crashlytics.ExceptionHandler;

public final class u_2 implements Runnable {
    
    public final int a;

    public final Object c;
    public final Object d;
    public final long b;

    public u_2(Object first, Object second, long value, int kind) {
        this.a = kind;
        this.c = first;
        this.d = second;
        this.b = value;
    }

    /**
     * Sets kind 2 so run() takes the log path, with the timestamp in b and the message in d.
     */
    public u_2(CrashReporter reporter, long timestamp, String message) {
        this.a = 2;
        this.c = reporter;
        this.b = timestamp;
        this.d = message;
    }

    @Override
    public void run() {
        switch (a) {
            case 0:
                ActivityHandler.A((ActivityHandler) c, (AdjustDeeplink) d, b);
                break;
            case 1:
                w4_2.a((w4_2) c, (Thread) d, b);
                break;
            default:
                CrashReportController controller = ((CrashReporter) c).controller;
                ExceptionHandler handler = controller.exceptionHandler;
                // skip logging while an exception is being handled
                if (handler == null || !handler.handlingException.get()) {
                    controller.logManager.logStore.writeToLog(b, (String) d);
                }
                break;
        }
    }
}
