/*
 * Declares register, which takes a continuation and returns a nullable result.
 */
package com.moloco.sdk.internal.error.crash;

import Q6.z_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CrashDetector {
    @Nullable
    public abstract Object register(@NotNull V6.e_2<? super z_2> continuation);
}
