/*
 * Safe-mode screen that shows device, advertising and user identifiers, copies them to the
 * clipboard, and emails zipped profile files. It can also delete cached files or reset graphics
 * options once the user confirms. The question methods record pendingAction and swap in the
 * question layout. Confirm and Cancel restore the main layout and call onAdvertisingIdReady again
 * to refill its labels. If the profile check fails, only the lock layout is shown and safe mode is
 * not entered.
 */
package com.lannotro.dls7;


import app.compat.ToastRunnable;
import app.core.MainActivityBase;


import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lannotro.ftt.FTTBootManager;
import com.lannotro.ftt.FTTDeviceManager;
import com.lannotro.ftt.FTTFileManager;
import com.lannotro.ftt.FTTGraphicsOptions;
import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTMainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;

public class SafeModeActivity extends MainActivityBase {

	public enum ActionType {
		ACTION_NONE,
		ACTION_DELETE_CACHE,
		ACTION_RESET_GFX_OPT
	}

	/**
	 * Makes sure FTTJNI.GetUserID is called at most once per activity instance.
	 */
	public boolean userIdLoaded = false;
	/**
	 * Set by the question methods and read by Confirm; onCreate starts it at ACTION_NONE.
	 */
	public ActionType pendingAction;
	public int userId;

	/**
	 * Set at the end of onCreate; the email path goes through it instead of this.
	 */
	public static SafeModeActivity instance;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so base setup finds MainActivity initialised.
		MainActivity.initialize();

		super.onCreate(savedInstanceState);

		if (FTTDeviceManager.profileCheckEnabled && !FTTDeviceManager.isProfileValid()) {
			setContentView(R.layout.activity_safe_mode_lock);
			((TextView) findViewById(R.id.labelMessage)).setText(R.string.txt_profile_error);
		} else {
			setContentView(R.layout.activity_safe_mode);

			// Resets the boot counter before native code enters safe mode.
			FTTBootManager.SetBootNumber(0);
			FTTJNI.SafeModeEnter();

			// Fills the labels at once; the base class may call this again later.
			onAdvertisingIdReady();
		}

		pendingAction = ActionType.ACTION_NONE;
		instance = this;
	}

	/**
	 * Each label is null-checked because the current layout may not contain it, as with the lock
	 * layout.
	 */
	@Override
	public final void onAdvertisingIdReady() {
		{
			TextView textView = findViewById(R.id.labelDeviceID);
			if (textView != null)
				textView.setText("Device ID: " + FTTDeviceManager.GetDeviceID());
		}

		{
			TextView textView = findViewById(R.id.labelGaID);
			if (textView != null)
				textView.setText("GA ID: " + FTTDeviceManager.GetGAID());
		}

		if (!userIdLoaded) {
			userId = FTTJNI.GetUserID();
			userIdLoaded = true;
		}

		{
			TextView textView = findViewById(R.id.labelUserID);
			if (textView != null)
				textView.setText("User ID: " + userId);
		}
	}

	/**
	 * Uses the cached userId, which stays 0 if onAdvertisingIdReady never ran.
	 */
	public void CopyToClipboard(View view) {
		((TextView) findViewById(R.id.labelMessage)).setText("Copied to clipboard");

		// One identifier per line, using the cached userId.
		String text = "Device ID: " + FTTDeviceManager.GetDeviceID()
				+ "\nGA ID: " + FTTDeviceManager.GetGAID()
				+ "\nUser ID: " + userId;

		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("SafeModeInfo", text);
		clipboard.setPrimaryClip(clip);
	}

	@Override
	public final void onStoragePermissionGranted() {
		// open mail app prefilled
		String[] csTo = new String[1];
		csTo[0] = "support@studio.example";

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, csTo);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "DLS Android Profile Data");

		String emailMessage = "Device ID: " + FTTDeviceManager.GetDeviceID()
				+ ", Device Type: " + FTTDeviceManager.GetDeviceType()
				+ ", OS: " + FTTDeviceManager.GetOS()
				+ ", Board: " + Build.BOARD
				+ ", Display: " + Build.DISPLAY
				+ ", Hardware: " + Build.HARDWARE;

		emailIntent.putExtra(Intent.EXTRA_TEXT, emailMessage);

		String profile_data_file_name = "profile_data.dat";
		File saveDir = FTTFileManager.getStorageDir(instance.getApplication());
		String directory_location = saveDir + "/Attachments/";
		// The Attachments folder under the storage dir is created if it is missing.
		File dir = new File(directory_location);
		if (!dir.exists())
			dir.mkdirs();

		File file = new File(directory_location, profile_data_file_name);

		FileInputStream fis;
		// Each of the four files is added only if it exists, so the archive may hold any number of
		// entries from none to four.
		try (ZipOutputStream outputStream = new ZipOutputStream(new FileOutputStream(file.toString()))) {
			String file_location = saveDir.toString() + "/";

			{
				String name = "profile.dat";
				File f = new File(file_location + name);
				if (f.exists()) {
					fis = new FileInputStream(f.toString());
					instance.addFileToZip(outputStream, fis, name);
				}
			}

			{
				String name = "dls_config.dat";
				File f = new File(file_location + name);
				if (f.exists()) {
					fis = new FileInputStream(f.toString());
					instance.addFileToZip(outputStream, fis, name);
				}
			}

			{
				String name = "customdata.dat";
				File f = new File(file_location + name);
				if (f.exists()) {
					fis = new FileInputStream(f.toString());
					instance.addFileToZip(outputStream, fis, name);
				}
			}

			{
				String name = "currentmatch.dat";
				File f = new File(file_location + name);
				if (f.exists()) {
					fis = new FileInputStream(f.toString());
					instance.addFileToZip(outputStream, fis, name);
				}
			}

			// Closed explicitly so the archive is complete before its URI is handed to the mail
			// app.
			outputStream.close();

			Uri uri;
			File fileLocation = new File(file.toString());

			emailIntent.setType("application/zip");

			// The authority must match a FileProvider declared with this suffix. Otherwise
			// getUriForFile throws and the catch shows a toast.
			String authority = getApplicationContext().getPackageName() + ".licensefileprovider";
			uri = FileProvider.getUriForFile(getApplicationContext(), authority, fileLocation);
			// set the file uri to the email intent
			emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
			pendingDeleteFile = file;

			Intent intent = Intent.createChooser(emailIntent, null);
			instance.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = "Unable to send email" + e.toString();
			MainActivityBase.current.runOnUiThread(new Thread(new ToastRunnable(msg)));
		}
	}

	public void Confirm(View view) {
		// Restores the main layout first, so labelMessage below refers to the new layout's view.
		setContentView(R.layout.activity_safe_mode);
		TextView message = findViewById(R.id.labelMessage);

		switch (pendingAction) {
			case ACTION_NONE:
				break;

			case ACTION_DELETE_CACHE:
				// Files whose names contain one of these are kept
				String[] filters = {
						"remoteprofile.dat",
						"localsave.dat",
						".rep"
				};

				File file = FTTFileManager.getStorageDir(getApplication());
				if (file != null) {
					File[] files = file.listFiles();

					if (files != null) {
						String success = "";
						String fail = "";

						for (int i = 0; i < files.length; i++) {
							File fs = files[i];

							// Substring match against each filter: "match.rep" and
							// "localsave.dat.bak" are kept, while "old.dat" is deleted.
							boolean keep = false;
							int len = filters.length;
							for (int k = 0; k < len; k++) {
								keep |= fs.getName().contains(filters[k]);
							}

							if (!keep) {
								if (!fs.delete())
									fail = fail + fs.getName() + " ";
								else
									success = success + fs.getName() + " ";
							}
						}

						// Lists deleted and failed names, each followed by a space.
						String msg = "Deleted " + success + " Failed to Delete " + fail;

						MainActivityBase.current.runOnUiThread(new Thread(new ToastRunnable(msg)));
					}

				}

				// The app cache directory is deleted as a whole, the directory included; errors
				// are ignored.
				try {
					File cacheDir = getApplicationContext().getCacheDir();

					if (cacheDir != null && cacheDir.isDirectory())
						deleteRecursively(cacheDir);
				} catch (Exception e) {}

				message.setText("Cache Deleted");

				// Refills the identifier labels that setContentView replaced.
				onAdvertisingIdReady();
				break;

			case ACTION_RESET_GFX_OPT:
				Context optionsContext = FTTGraphicsOptions.context;
				if (optionsContext != null)
					optionsContext.deleteFile("GraphicsOptions.bin");
				FTTGraphicsOptions.SetGraphicsOption(0, 0, 0);
				FTTGraphicsOptions.SetGraphicsOption(1, 0, 0);
				FTTGraphicsOptions.SetGraphicsOption(2, 0, 0);
				message.setText("Graphics options reset");

				onAdvertisingIdReady();
				break;
		}
	}

	/**
	 * Returns to the main layout without acting; pendingAction keeps its value.
	 */
	public void Cancel(View view) {
		setContentView(R.layout.activity_safe_mode);

		onAdvertisingIdReady();
	}

	public void DeleteCacheQuestion(View view) {
		// Recorded before the question is shown so Confirm knows which action to run.
		pendingAction = ActionType.ACTION_DELETE_CACHE;

		setContentView(R.layout.activity_safe_mode_question);
		TextView textView = findViewById(R.id.labelQuestion);
		textView.setText("Are you sure you want to delete your cache?");
	}

	public void ResetGfxOptQuestion(View view) {
		pendingAction = ActionType.ACTION_RESET_GFX_OPT;

		setContentView(R.layout.activity_safe_mode_question);
		TextView textView = findViewById(R.id.labelQuestion);
		textView.setText("Are you sure you want to reset the graphics options?");
	}

	/**
	 * Deletes depth-first, children before their directory: for dir/a/b.txt it removes b.txt, then
	 * a, then dir. It stops at the first failure and returns false, leaving the rest in place.
	 */
	public static boolean deleteRecursively(File path) {
		if (path.isDirectory()) {
			for (String child : path.list())
				if (!deleteRecursively(new File(path, child)))
					return false;
		}

		return path.delete();
	}
}
