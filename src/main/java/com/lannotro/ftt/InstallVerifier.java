package com.lannotro.ftt;

import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Tells whether the game was installed by the Play Store. A side-loaded install, or one whose
 * installer is unknown, is not verified.
 */
public class InstallVerifier {
    public static final String STORE_INSTALLER = "com.android.vending";

    public static boolean isVerified() {
        FTTMainActivity activity = FTTMainActivity.instance;
        if (activity == null) {
            return false;
        }
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        String installer;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo info = pm.getInstallSourceInfo(packageName);
                installer = info != null ? info.getInstallingPackageName() : null;
            } else {
                installer = pm.getInstallerPackageName(packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return STORE_INSTALLER.equals(installer);
    }
}
