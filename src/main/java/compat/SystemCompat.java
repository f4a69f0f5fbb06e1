/*
 * Four stateless helpers: creating a high-importance notification channel with a fixed id, making
 * a job need storage that is not low, setting a configuration's color mode, and checking whether a
 * sensor supports memory-file direct channels.
 */
package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorDirectChannel;

public final class SystemCompat {
    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void setStorageNotLowRequired(JobInfo.Builder builder, boolean value) {
        builder.setRequiresStorageNotLow(value);
    }

    public static void setColorMode(Configuration config, int mode) {
        // The mode is written straight into the public field with no check, so the caller must
        // pass a valid combination of color mode flags.
        config.colorMode = mode;
    }

    public static boolean supportsDirectChannel(Sensor sensor) {
        return sensor.isDirectChannelTypeSupported(SensorDirectChannel.TYPE_MEMORY_FILE);
    }
}
