/*
 * Sends the end of an ad inspector session to the debug log, with the error's code and message
 * when there is one, or a plain closing line otherwise.
 */
package com.lannotro.ftt;

import android.util.Log;

import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.OnAdInspectorClosedListener;

/**
 * AdInspectorLauncher's listener: logs how the ad inspector closed.
 */
public final class AdInspectorClosedListener implements OnAdInspectorClosedListener {
	@Override
	public final void onAdInspectorClosed(AdInspectorError error) {
		// The Mobile Ads SDK passes a null error when the inspector closed without failing.
		if (error != null) {
			Log.d("FTTAdSupport", "Ad inspector failed: " + error.getCode() + " " + error.getMessage());
		} else {
			Log.d("FTTAdSupport", "Ad inspector closed");
		}
	}

}
