/*
 * Runnable that holds three untyped arguments and dispatches them by kind. Kinds 0 to 2 go to
 * ActivityHandler.Y, the adview a_2.m or l2_2.F, and any other kind goes to c_2$b.b.
 */
package com.adjust.sdk;

import com.applovin.impl.l2_2;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.vungle.ads.internal.load.c_2$b;

import java.util.Map;

public final class x_2 implements Runnable {
    
    public final int a;

    /**
     * First argument; every call in run() receives it first.
     */
    public final Object b_5;
    public final Object c;
    public final Object d;

    public x_2(Object first, Object second, Object third, int kind) {
        this.a = kind;
        this.b_5 = first;
        this.c = second;
        this.d = third;
    }

    @Override
    public void run() {
        switch (a) {
            case 0:
                ActivityHandler.Y((ActivityHandler) b_5, (AdjustEvent) c, (OnPurchaseVerificationFinishedListener) d);
                break;
            case 1:
                com.applovin.impl.adview.a_2.m((com.applovin.impl.adview.a_2) b_5, (String) c, (String) d);
                break;
            case 2:
                l2_2.F((AppLovinAdRewardListener) b_5, (AppLovinAd) c, (Map) d);
                break;
            default:
                // Any kind other than 0 to 2 ends here, so b_5, c and d must then match these
                // casts.
                c_2$b.b((com.vungle.ads.internal.load.c_2) b_5, (com.vungle.ads.internal.downloader.c_2) c,
                        (com.vungle.ads.internal.downloader.a_2.a_3) d);
                break;
        }
    }
}
