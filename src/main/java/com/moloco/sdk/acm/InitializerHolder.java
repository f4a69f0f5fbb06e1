/*
 * Constructs a single instance of itself while the class is being initialized.
 */
package com.moloco.sdk.acm;

public final class InitializerHolder {

    static {
        new InitializerHolder();
    }
}
