/*
 * Holds the dispatcher used for bid token work, set once from Y_2.c in the static initializer.
 */
package com.moloco.sdk.internal.bidtoken;

import com.moloco.sdk.internal.scheduling.DispatcherProvider;

import n7.Y_2;

import org.jetbrains.annotations.NotNull;

public final class BidTokenDefaults {

    @NotNull
    public static final u7.b_2 dispatcher;

    static {
        new DispatcherProvider();
        dispatcher = Y_2.c;
    }
}
