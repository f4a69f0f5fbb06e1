/*
 * Opens the Google Mobile Ads inspector on the activity's application context when run.
 */
package com.lannotro.ftt;

import com.google.android.gms.ads.MobileAds;

public final class AdInspectorLauncher implements Runnable {
	@Override
	public final void run() {
		MobileAds.openAdInspector(FTTMainActivity.instance.getApplicationContext(), new AdInspectorClosedListener());
	}

}
