/*
 * Implements CrashEventHandler by holding the crash filters given at construction; filters refers
 * to the caller's list itself, so later changes to that list show here.
 */
package com.moloco.sdk.internal.error.crash;

import com.moloco.sdk.internal.error.api.ErrorReportingService;
import com.moloco.sdk.internal.error.crash.filters.CrashFilter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CrashFilterChain implements CrashEventHandler {

    @NotNull
    public final List<CrashFilter> filters;
    public CrashFilterChain(@NotNull List filters, @NotNull ErrorReportingService cache) {
        this.filters = filters;
    }
}
