/*
 * Saves a boot attempt number to app-private storage, restarts the game through its launcher
 * activity, and exposes the threadedShaderLoadingPrevented flag through a getter.
 */
package com.lannotro.ftt;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FTTBootManager {
    public static boolean rebootRequested = false;
    public static boolean threadedShaderLoadingPrevented = false;

    /**
     * Writes the number as decimal text, so 3 becomes "3", to the private file "BootAttempts" and
     * replaces its earlier contents. Nothing is written when there is no activity instance, and
     * I/O or null-pointer failures are only printed.
     */
    public static void SetBootNumber(int bootNumber)
    {
        FileOutputStream outputStream;

        try {
            Context context = FTTMainActivity.instance;
            if (context != null) {
                outputStream = context.getApplicationContext().openFileOutput("BootAttempts", Context.MODE_PRIVATE);
                if (outputStream != null)
                {
                    String bootString = Integer.toString(bootNumber);
                    outputStream.write(bootString.getBytes());

                    outputStream.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new task for the launcher activity, then exits the process with status 0 so the
     * game comes up again from scratch. If the package manager or launch intent is missing, or
     * anything throws, the method returns and the game keeps running.
     */
    public static void RebootGame()
    {
        try {
            Context context = FTTMainActivity.instance.getApplicationContext();
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
                    if (launchIntent != null) {
                        ComponentName componentName = launchIntent.getComponent();
                        Intent restart = Intent.makeRestartActivityTask(componentName);
                        context.startActivity(restart);
                        Runtime.getRuntime().exit(0);
                    }
                }
            }
        } catch(Exception ex) { }
    }

    /**
     * Reports threadedShaderLoadingPrevented, which is false by default.
     */
    public static boolean PreventThreadedShaderLoading()
    {
        return threadedShaderLoadingPrevented;
    }
}
