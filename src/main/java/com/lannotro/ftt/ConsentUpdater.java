/*
 * Sends the consentGranted flag to Unity Ads metadata and to the MBridge SDK when run; the MBridge
 * SDK takes it as 1 or 0, and the caller sets the flag before running.
 */
package com.lannotro.ftt;

import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ads.metadata.MetaData;

public final class ConsentUpdater implements Runnable {
	public boolean consentGranted = false;
	
	@Override
	public final void run() {
        MetaData metaData = new MetaData(FTTMainActivity.instance);
        metaData.set("gdpr.consent", consentGranted);
        metaData.commit();

        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(FTTMainActivity.instance, consentGranted ? 1 : 0);
	}

}
