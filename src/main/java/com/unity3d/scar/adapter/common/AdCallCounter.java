/*
 * Holds a call count, incremented under the object's lock, together with an AdLoader callback.
 */
package com.unity3d.scar.adapter.common;

import adloader.AdLoader;

public final class AdCallCounter {
    public int count = 0;
    public AdLoader.Callback adWrapper;

    public final synchronized void increment() {
        count++;
    }
}
