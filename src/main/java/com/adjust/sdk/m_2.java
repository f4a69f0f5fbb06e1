/*
 * Runnable that pairs a target with a boolean: kind 0 passes them to ActivityHandler.T, and any
 * other kind passes them to y3_2.j. Unlike its sibling classes, this constructor takes the kind
 * first.
 */
package com.adjust.sdk;

import com.applovin.impl.y3_2;

public final class m_2 implements Runnable {
    
    public final int a;

    public final Object c;
    public final boolean b;

    public m_2(int kind, Object target, boolean flag) {
        this.a = kind;
        this.c = target;
        this.b = flag;
    }

    @Override
    public void run() {
        switch (a) {
            case 0:
                ActivityHandler.T((ActivityHandler) c, b);
                break;
            default:
                y3_2.j((y3_2) c, b);
                break;
        }
    }
}
