/*
 * Runnable that makes one deferred ActivityHandler call: kind 0 runs ActivityHandler.B on the
 * handler, and any other kind runs ActivityHandler.C.
 */
package com.adjust.sdk;

public final class a_2 implements Runnable {
    
    public final int a;

    public final ActivityHandler b;

    public a_2(ActivityHandler handler, int kind) {
        this.a = kind;
        this.b = handler;
    }

    @Override
    public void run() {
        switch (a) {
            case 0:
                ActivityHandler.B(b);
                break;
            default:
                ActivityHandler.C(b);
                break;
        }
    }
}
