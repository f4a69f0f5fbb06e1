/*
 * Runnable that carries an ActivityHandler and a boolean for a later call: kind 0 passes both to
 * ActivityHandler.l, and any other kind passes them to ActivityHandler.c.
 */
package com.adjust.sdk;

public final class d_2 implements Runnable {
    
    public final int a;

    public final ActivityHandler b;
    public final boolean c;

    public d_2(ActivityHandler handler, boolean flag, int kind) {
        this.a = kind;
        this.b = handler;
        this.c = flag;
    }

    @Override
    public void run() {
        switch (a) {
            case 0:
                ActivityHandler.l(b, c);
                break;
            default:
                ActivityHandler.c(b, c);
                break;
        }
    }
}
