/*
 * Stateless wrappers for two newer platform calls: creating a bitmap with an explicit color space
 * and alpha flag, and making a job require that the battery is not low.
 */
package compat;

import android.app.job.JobInfo;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;

public final class BitmapCompat {
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config, boolean alpha, ColorSpace colorSpace) {
        // Display metrics are passed as null.
        return Bitmap.createBitmap(null, width, height, config, alpha, colorSpace);
    }

    public static void setBatteryNotLowRequired(JobInfo.Builder builder, boolean value) {
        builder.setRequiresBatteryNotLow(value);
    }
}
