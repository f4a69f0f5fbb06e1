/*
 * Generates a bid token by handing a BidTokenRequestTask for the given string to f_2.e, with the
 * shared BidTokenDefaults dispatcher and the caller's continuation.
 */
package com.moloco.sdk.internal.bidtoken;

import n7.f_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BidTokenGenerator implements BidTokenProvider {
    @Nullable
    public Object generateToken(@NotNull String str, @NotNull X6.c_2 continuation) {
        return f_2.e(BidTokenDefaults.dispatcher, new BidTokenRequestTask(str, null), continuation);
    }
}
