package com.vungle.ads;

import com.lannotro.ftt.FTTANR;

public final class d_2 implements Runnable {
    public final int a;

    public d_2(int action) {
        this.a = action;
    }

    // Dispatches on the action index given at construction.
    @Override
    public final void run() {
        int action = this.a;
        // Only 0 calls e_2.b(); any other value ticks FTTANR.
        if (action == 0) e_2.b();
        else FTTANR.tick();
    }
}
