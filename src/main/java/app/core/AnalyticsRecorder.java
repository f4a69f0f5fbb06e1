/*
 * Stages analytics records in a Kinesis Firehose recorder and uploads them in the background, and
 * separately builds analytics event JSON. queueRecord saves a string under streamName and
 * remembers its hash so the same string is not saved twice. It then calls trySubmit, which starts
 * a SubmitRecordsTask only when enabled is set and no other upload is running. The task uploads
 * all saved records on a pool thread. Back on the main thread it marks the recorder idle, and it
 * forgets the hashes only if the upload succeeded.
 */
package app.core;

import android.os.AsyncTask;
import android.os.Build;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder;
import com.lannotro.ftt.FTTDeviceManager;
import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTMainActivity;
import com.lannotro.ftt.FTTRootUtil;
import com.lannotro.ftt.InstallVerifier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsRecorder
{
    /**
     * streamName and firehoseRecorder stay null until set from outside, and while either is null
     * queueRecord drops records.
     */
    public String streamName = null;
    public KinesisFirehoseRecorder firehoseRecorder = null;
    /**
     * idle is true while no SubmitRecordsTask is in flight, and enabled must be set true before
     * trySubmit sends anything.
     */
    public boolean idle = true;
    public boolean enabled = false;
    final public RecorderConfig config;

    /**
     * This is an inner, non-static class, so each instance belongs to an AnalyticsRecorder; the
     * constructor creates one with ready false.
     */
    public final class RecorderConfig
    {
        public boolean ready;
        public String adid;
        public String trackerName, network, campaign;
    }

    /**
     * Raw list of boxed String hash codes for the records saved since the last successful upload.
     */
    public final ArrayList pendingHashes;

    public AnalyticsRecorder()
    {
        this.pendingHashes = new ArrayList();
        this.config = new RecorderConfig();
        this.config.ready = false;
    }

    public final void queueRecord(String record)
    {
        final ArrayList pendingHashes = this.pendingHashes;

        // The hash is boxed to an Integer, so contains compares values; for example, queueing "a"
        // twice before a successful upload saves it only once.
        if (pendingHashes.contains(record.hashCode()))
            return;
        final String streamName = this.streamName;
        // With no stream or recorder the record is dropped without being remembered, so a later
        // call with the same string can still save it.
        if (streamName == null || this.firehoseRecorder == null)
            return;

        try
        {
            // The hash is added only after saveRecord succeeds; an AmazonClientException drops the
            // record and skips the submit attempt.
            this.firehoseRecorder.saveRecord(record, streamName);
            pendingHashes.add(record.hashCode());
        }
        catch (AmazonClientException e)
        {
            return;
        }
        this.trySubmit();
    }

    public final void trySubmit()
    {
        // only one submission runs at a time
        if (!this.enabled || !this.idle || this.firehoseRecorder == null)
        {
            return;
        }

        try
        {
            // idle is cleared before the task is queued, and onPostExecute, or a refused queue,
            // sets it back.
            this.idle = false;
            // The task is static and holds only a weak reference, so a queued upload does not keep
            // the recorder reachable.
            SubmitRecordsTask task = new SubmitRecordsTask();
            task.recorderRef = new WeakReference<>(this);
            // THREAD_POOL_EXECUTOR runs the upload alongside other AsyncTasks instead of behind
            // them on the serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        catch (RejectedExecutionException rejected)
        {
            // Nothing was queued, so idle is restored and a later call can try again.
            this.idle = true;
        }
        catch (Exception e)
        {
        }
    }

    public static final class SubmitRecordsTask extends AsyncTask
    {
        /**
         * Runs on a pool thread, and any exception from the upload becomes FALSE instead of
         * escaping the task.
         */
        @Override
        public final Object doInBackground(Object[] objects)
        {
            try
            {
                recorderRef.get().firehoseRecorder.submitAllRecords();
            }
            catch (Exception e)
            {
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }

        /**
         * Runs on the main thread. idle is reset whatever the outcome, but after a failure the
         * hashes are kept, so those records still count as already saved.
         */
        @Override
        public final void onPostExecute(Object o)
        {
            Boolean result = (Boolean) o;
            AnalyticsRecorder recorder = recorderRef.get();
            recorder.idle = true;
            if (result)
            {
                recorder.pendingHashes.clear();
            }
        }

        public WeakReference<AnalyticsRecorder> recorderRef;
    }

    /**
     * Returns null when user progress, group, type, id or profile state comes back as -1.0, or
     * when a put throws JSONException, for example on a NaN metric; user_uuid and segments are not
     * checked.
     */
    public static JSONObject buildEventJson(String event_type, String param1_inc, String param2_inc, String param3_inc, String param4_inc)
    {
        JSONObject event_json = new JSONObject();

        try
        {
            event_json.put("event_type", event_type);

            long timestamp_ms = FTTJNI.GetServerTimeMillseconds();
            event_json.put("event_timestamp", timestamp_ms);

            String session_id = FTTJNI.GetSessionID();
            String install_source = FTTJNI.GetInstallSourceTracker();
            String install_campaign = FTTJNI.GetInstallSourceCampaign();
            String cloudfrontLocation = FTTJNI.GetCloudfrontLoc();
            long install_timestamp = FTTJNI.GetInstallTimestamp();
            
            JSONObject application_json = new JSONObject();
            {
                // A rooted device takes precedence over an unverified install: with package name
                // pkg, a rooted device reports pkg_jb, an unverified install reports pkg_ns, and
                // any other case reports pkg.
                if(FTTRootUtil.DeviceRooted())
                {
                    application_json.put("package_name", FTTMainActivity.GetPackageName() + "_jb");
                }
                else if(!InstallVerifier.isVerified())
                {
                    application_json.put("package_name", FTTMainActivity.GetPackageName() + "_ns");
                }
                else
                {
                    application_json.put("package_name", FTTMainActivity.GetPackageName());
                }
            }
            application_json.put("title", FTTMainActivity.GetApplicationName());
            application_json.put("version_name", FTTMainActivity.GetVersionNumber());
            application_json.put("version_code", FTTMainActivity.GetVersionCode());
            event_json.put("application", application_json);

            JSONObject attributes_json = new JSONObject();
            attributes_json.put("device_advertising_id", FTTDeviceManager.GetGAID());
            attributes_json.put("device_id", FTTDeviceManager.GetDeviceID());
            attributes_json.put("session_id", session_id);
            attributes_json.put("install_source", install_source);
            attributes_json.put("install_campaign", install_campaign);
            // Null or empty parameters are left out and the keys are not renumbered, so passing
            // only param3 gives just event_attribute2.
            if (param1_inc != null && !param1_inc.isEmpty())
            {
                attributes_json.put("event_attribute0", param1_inc);
            }
            if (param2_inc != null && !param2_inc.isEmpty())
            {
                attributes_json.put("event_attribute1", param2_inc);
            }
            if (param3_inc != null && !param3_inc.isEmpty())
            {
                attributes_json.put("event_attribute2", param3_inc);
            }
            if (param4_inc != null && !param4_inc.isEmpty())
            {
                attributes_json.put("event_attribute3", param4_inc);
            }
            event_json.put("attributes", attributes_json);

            double user_progress = FTTJNI.AnalyticsUserProgressCB();
            // bValid starts from the first check and is ANDed with the next four, so a single -1.0
            // among them discards the whole event.
            boolean bValid = (user_progress != -1.0);

            double user_group = FTTJNI.AnalyticsUserGroupCB();
            bValid &= (user_group != -1.0);

            double user_type = FTTJNI.AnalyticsUserTypeCB();
            bValid &= (user_type != -1.0);

            double user_id = FTTJNI.AnalyticsUserIDCB();
            bValid &= (user_id != -1.0);

            String user_uuid = FTTJNI.AnalyticsUserUUIDCB();

            double profile_state = FTTJNI.AnalyticsProfileStateCB();
            bValid &= (profile_state != -1.0);

            String segments = FTTJNI.AnalyticsSegmentsCB();
            
            if (bValid)
            {
                JSONObject metrics_json = new JSONObject();
                metrics_json.put("user_progress", user_progress);
                metrics_json.put("user_group", user_group);
                metrics_json.put("user_type", user_type);
                metrics_json.put("profile_state", profile_state);
                metrics_json.put("user_uuid", user_uuid);
                metrics_json.put("user_id", user_id);
                if (segments != null)
                {
                    metrics_json.put("segments", segments);
                }
                metrics_json.put("install_timestamp", install_timestamp);
                event_json.put("metrics", metrics_json);
            }
            else
            {
                return null;
            }

            JSONObject device_obj = new JSONObject();
            device_obj.put("make", FTTDeviceManager.GetMake());
            device_obj.put("model", FTTDeviceManager.GetModel());

            JSONObject locale_json = new JSONObject();
            locale_json.put("code", FTTDeviceManager.GetDefaultLanguageISO3());
            locale_json.put("language", FTTDeviceManager.GetLanguage());

            // With country code DE and location FRA the country field reads DE,FRA; a null or
            // empty location leaves the code on its own.
            if (cloudfrontLocation != null && !cloudfrontLocation.isEmpty())
            {
                locale_json.put("country", FTTDeviceManager.GetCountryCode() + "," + cloudfrontLocation);
            }
            else
            {
                locale_json.put("country", FTTDeviceManager.GetCountryCode());
            }

            device_obj.put("locale", locale_json);

            JSONObject platform_json = new JSONObject();
            platform_json.put("name", "ANDROID");
            // version holds the numeric API level, not the release name.
            platform_json.put("version", Build.VERSION.SDK_INT);
            device_obj.put("platform", platform_json);
            event_json.put("device", device_obj);
            return event_json;
        }
        catch (JSONException e)
        {
            return null;
        }
    }
}
