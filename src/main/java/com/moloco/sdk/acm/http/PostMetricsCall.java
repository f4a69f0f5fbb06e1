/*
 * Contract for posting a metrics request and its body with a continuation, giving back a nullable
 * result.
 */
package com.moloco.sdk.acm.http;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostMetricsCall {
    @Nullable
    public abstract Object execute(@NotNull MetricsRequest request, @NotNull MetricsRequestBody metricsRequestBody, @NotNull X6.c_2 continuation);
}
