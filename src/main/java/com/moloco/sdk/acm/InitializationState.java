/*
 * Three initialization states; allStates returns a new array of them, in declaration order, on
 * every call.
 */
package com.moloco.sdk.acm;

public enum InitializationState {
    INITIALIZED,
    INITIALIZING,
    UNINITIALIZED;
    public static final InitializationState[] allStates() {
        return new InitializationState[] {INITIALIZED, INITIALIZING, UNINITIALIZED};
    }
}
