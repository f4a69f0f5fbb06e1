/*
 * Runnable that captures one untyped target and, when run, makes a fixed call chosen by kind. Kind
 * 0 calls ActivityHandler.y, kind 2 calls notifyDataSetChanged on an e3_2, and kinds 1 and 3 to 9
 * call static helpers of the imported classes.
 */
package com.adjust.sdk;

import com.applovin.impl.c2_2;
import com.applovin.impl.e3_2;
import com.applovin.impl.q1_2;
import com.applovin.impl.s3;
import com.applovin.impl.sdk.network.b_2;
import com.applovin.impl.y3_2;
import com.applovin.impl.z0_2;

public final class h_2 implements Runnable {
    
    public final int a;

    /**
     * Cast in run() to the type its kind expects, so a mismatched kind and target throws
     * ClassCastException.
     */
    public final Object b;

    public h_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public void run() {
        // a selects the action run on the target b
        switch (a) {
            case 0:
                ActivityHandler.y((ActivityHandler) b);
                break;
            case 1:
                c2_2.c((c2_2) b);
                break;
            case 2:
                ((e3_2) b).notifyDataSetChanged();
                break;
            case 3:
                q1_2.B((q1_2) b);
                break;
            case 4:
                s3.e((s3) b);
                break;
            case 5:
                com.applovin.impl.sdk.d_2.b((com.applovin.impl.sdk.d_2) b);
                break;
            case 6:
                b_2.d((b_2) b);
                break;
            case 7:
                y3_2.t((y3_2) b);
                break;
            case 8:
                z0_2.i((z0_2) b);
                break;
            case 9:
                com.vungle.ads.internal.m_2.b((com.vungle.ads.internal.m_2) b);
                break;
            // Kinds outside 0 to 9 do nothing.
            default:
                break;
        }
    }
}
