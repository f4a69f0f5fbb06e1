/*
 * Keeps resume state for PostMetricsRequestImpl.execute: the owner, the last result and a label;
 * invokeSuspend stores the incoming value and re-enters execute with null request arguments and
 * itself.
 */
package com.moloco.sdk.acm.http;

import Q6.l_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@X6.e_2(c = "com.moloco.sdk.acm.http.PostMetricsRequestImpl", f = "PostMetricsRequest.kt", l = {54}, m = "execute-0E7RQCE")
public final class ExecuteContinuation extends X6.c_2 {
    public final PostMetricsRequestImpl owner;
    public Object result;
    public int label;

    public ExecuteContinuation(PostMetricsRequestImpl owner, X6.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Only the sign bit of label is set, the lower bits stay as they were; any outcome other
        // than the suspension marker is wrapped in l_2.
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.owner.execute(null, null, this);
        return outcome == W6.a_2.COROUTINE_SUSPENDED ? outcome : new l_2<>(outcome);
    }
}
