/*
 * Base activity that, when created, stores itself in a static field, starts a background lookup of
 * the advertising ID and initializes FTTDeviceManager. The lookup takes its context from that
 * static field. Back on the UI thread, it hands the ID to FTTDeviceManager and then calls the
 * overridable onAdvertisingIdReady hook. Storage permission requests use code 2 and pass a grant
 * to the subclass's onStoragePermissionGranted, and a pending file is deleted on each resume.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.lannotro.ftt.FTTDeviceManager;
import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTMainActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import app.compat.ToastRunnable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class MainActivityBase extends Activity
{
    public static MainActivityBase current;
    public File pendingDeleteFile = null;

    public abstract void onStoragePermissionGranted();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be set before the task starts, since doInBackground reads current for its context.
        current = this;

        try
        {
            // Any exception from starting the task is swallowed, so device-manager initialization
            // still runs.
            new AdvertisingIdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        
        catch(Exception e)
        {
        }
FTTDeviceManager.init(this);
    }

    public void ExitSafeMode(View v) 
    {
        FTTJNI.SafeModeExit();
        FTTMainActivity.safeMode = false;
        finish();
    }    

    /**
     * Asks for the storage permission; onRequestPermissionsResult calls onStoragePermissionGranted
     * once it is granted.
     */
    public void SendProfileData(View v)
    {
        // Request code 2 must match the case in onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
    }

    public final class AdvertisingIdTask extends AsyncTask<String, String, String>
    {
        @Override
        public final String doInBackground(String... params)
        {
        AdvertisingIdClient.Info adInfo = null;
        String id = "";   

            try
            {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainActivityBase.current);
            if(adInfo.isLimitAdTrackingEnabled())
                {
                // When limit-ad-tracking is on, this fixed text, not an empty string, reaches
                // setAdvertisingId.
                return "did not find GAID... sorry";
                }
            }

            catch (IOException e)
            {
            e.printStackTrace();
            }

            catch (GooglePlayServicesNotAvailableException e)
            {
            e.printStackTrace();
            }

            catch (GooglePlayServicesRepairableException e)
            {
            e.printStackTrace();
            }

            // Any of the three caught exceptions leaves adInfo null, so the result is then an
            // empty string.
            if (adInfo != null)
            {
            id = adInfo.getId();
            }

        return id;
        }

        @Override
        public final void onPostExecute(String advertisingId)
        {
        FTTDeviceManager.setAdvertisingId(advertisingId);
        MainActivityBase.this.onAdvertisingIdReady();
        }
    }
/**
 * Empty hook called after the advertising ID is stored; subclasses may override it.
 */
public void onAdvertisingIdReady()
    {
    }    

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onBackPressed()
    {
        super.onBackPressed();
        // Exit app and kill application.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // The length check guards against an empty result array; only the first entry is
                // checked, since one permission is requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onStoragePermissionGranted();
                }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Handle pending file deletion
        if (pendingDeleteFile != null) {
            pendingDeleteFile.delete();
            pendingDeleteFile = null;
        }
    }


    // Create zip file entry and write the file data in it.
    public static void addFileToZip(ZipOutputStream zipOutputStream, FileInputStream fileInputStream, String zipPath) {
        // Try-with-resources closes the input stream on every path; the zip stream and its entry
        // stay open for the caller.
        try (fileInputStream) {
            zipOutputStream.putNextEntry(new ZipEntry(zipPath));
            byte[] bytes = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte file
            // writes 1024, 1024 and 452 bytes.
            while ((length = fileInputStream.read(bytes)) > 0) {
                zipOutputStream.write(bytes, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            String message = "Unable to add " + zipPath + " to zip.";
            // The Thread is used only as a Runnable: runOnUiThread calls its run, which runs the
            // ToastRunnable on the UI thread.
            FTTMainActivity.instance.runOnUiThread(new Thread(new ToastRunnable(message)));
        }
    }
}
