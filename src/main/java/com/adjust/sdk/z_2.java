/*
 * Runnable that takes a target and two arguments. Kind 0 calls ActivityHandler.D with an
 * AdjustPlayStorePurchase and an OnPurchaseVerificationFinishedListener. Any other kind calls
 * b_2.e with a network d_2 and an AppLovinPostbackListener.
 */
package com.adjust.sdk;

import com.applovin.impl.sdk.network.b_2;
import com.applovin.sdk.AppLovinPostbackListener;

public final class z_2 implements Runnable {
    
    public final int a;

    public final Object b;
    public final Object c;
    public final Object d;

    public z_2(Object target, Object first, Object second, int kind) {
        this.a = kind;
        this.b = target;
        this.c = first;
        this.d = second;
    }

    @Override
    public void run() {
        switch (a) {
            case 0:
                ActivityHandler.D((ActivityHandler) b, (AdjustPlayStorePurchase) c, (OnPurchaseVerificationFinishedListener) d);
                break;
            default:
                b_2.e((b_2) b, (com.applovin.impl.sdk.network.d_2) c, (AppLovinPostbackListener) d);
                break;
        }
    }
}
