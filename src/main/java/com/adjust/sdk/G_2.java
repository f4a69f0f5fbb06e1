/*
 * Supplies a zero-valued PackageManager.PackageInfoFlags for package lookups.
 */
package com.adjust.sdk;

import android.content.pm.PackageManager;

public class G_2 {
    public static PackageManager.PackageInfoFlags a() {
        return PackageManager.PackageInfoFlags.of(0);
    }
}
