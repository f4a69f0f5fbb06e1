/*
 * Runnable whose constructor sets the kind. The ActivityHandler form (kind 0) calls
 * ActivityHandler.s with the flag and string. The MaxAdListener form (kind 1) calls l2_2.g with
 * the flag, listener and ad.
 */
package com.adjust.sdk;

import com.applovin.impl.l2_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public final class t_2 implements Runnable {
    
    public final int a;

    /**
     * Holds either the handler or the listener, depending on which constructor ran.
     */
    public final Object c;
    public final boolean b;
    public final Object d;

    public t_2(ActivityHandler handler, boolean flag, String value) {
        this.a = 0;
        this.c = handler;
        this.b = flag;
        this.d = value;
    }

    public t_2(boolean flag, MaxAdListener listener, MaxAd ad) {
        this.a = 1;
        this.b = flag;
        this.c = listener;
        this.d = ad;
    }

    @Override
    public void run() {
        switch (a) {
            case 0:
                ActivityHandler.s((ActivityHandler) c, b, (String) d);
                break;
            default:
                l2_2.g(b, (MaxAdListener) c, (MaxAd) d);
                break;
        }
    }
}
