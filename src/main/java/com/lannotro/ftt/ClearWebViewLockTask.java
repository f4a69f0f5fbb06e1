package com.lannotro.ftt;

import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * The frame loop starts this on its own thread at WEBVIEW_CLEARINGLOCK. A WebView data-directory
 * lock that another process still holds would stop this process from using WebView, so such a lock
 * file is deleted; a free lock is left as it is. Either way the stage moves on to
 * WEBVIEW_CLEARLOCKDONE.
 */
public final class ClearWebViewLockTask implements Runnable {
	public final FTTAdSupport adSupport;

	public ClearWebViewLockTask(FTTAdSupport adSupport) {
		this.adSupport = adSupport;
	}

	@Override
	public final void run() {
		try {
			File lockFile = new File(FTTMainActivity.instance.getDataDir(), "app_webview/webview_data.lock");
			if (lockFile.exists()) {
				boolean held;
				try (RandomAccessFile file = new RandomAccessFile(lockFile, "rw")) {
					FileLock lock = null;
					try {
						lock = file.getChannel().tryLock();
					} catch (OverlappingFileLockException e) {
					}
					held = lock == null;
					if (lock != null) {
						lock.release();
					}
				}
				if (held) {
					Log.d("FTTAdSupport", "Deleting held WebView lock");
					lockFile.delete();
				}
			}
		} catch (Exception e) {
			Log.e("FTTAdSupport", "Clearing WebView lock failed: " + e.getMessage());
		}
		adSupport.admobState = FTTAdSupport.InitState.WEBVIEW_CLEARLOCKDONE;
	}

}
