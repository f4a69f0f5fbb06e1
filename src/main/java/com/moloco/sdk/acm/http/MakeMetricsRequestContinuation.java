/*
 * Keeps resume state for PostMetricsRequestImpl.makeMetricsRequest the same way as the execute
 * continuation: store the incoming value, set the sign bit of label, re-enter the owner with 0L,
 * nulls and itself, and wrap any outcome that is not the suspension marker in l_2.
 */
package com.moloco.sdk.acm.http;

import B6.x_2;

import Q6.l_2;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@X6.e_2(c = "com.moloco.sdk.acm.http.PostMetricsRequestImpl", f = "PostMetricsRequest.kt", l = {133, 82}, m = "makeMetricsRequest-BWLJW6A")
public final class MakeMetricsRequestContinuation extends X6.c_2 {
    public final PostMetricsRequestImpl owner;
    public Object result;
    public int label;
    // requestImpl and requestBody start null; nothing in this class assigns them.
    public PostMetricsRequestImpl requestImpl;
    public x_2 requestBody;

    public MakeMetricsRequestContinuation(PostMetricsRequestImpl owner, X6.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Serializable outcome = this.owner.makeMetricsRequest(0L, null, null, this);
        return outcome == W6.a_2.COROUTINE_SUSPENDED ? outcome : new l_2<>(outcome);
    }
}
