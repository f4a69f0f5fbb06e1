/*
 * Holds two integer constants, set once in the static initializer; the private constructor
 * prevents instances.
 */
package com.vungle.ads;

public final class w_2 {
    public static final int omid_session_client_v1_5_3;
    public static final int omsdk_v1_5_3;

    private w_2() {}

    static {
        omid_session_client_v1_5_3 = 2131689480;
        omsdk_v1_5_3 = 2131689481;
    }
}
