/*
 * Supplies a zero-valued PackageManager.ResolveInfoFlags for resolve queries.
 */
package com.adjust.sdk;

import android.content.pm.PackageManager;

public class F_2 {
    public static PackageManager.ResolveInfoFlags a() {
        return PackageManager.ResolveInfoFlags.of(0);
    }
}
