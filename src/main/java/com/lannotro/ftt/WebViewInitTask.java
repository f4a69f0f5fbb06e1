package com.lannotro.ftt;

import android.util.Log;
import android.webkit.WebView;

/**
 * The frame loop posts this to the UI thread at WEBVIEW_INITIALIZING. Making one WebView loads the
 * WebView code before the ads need it; the stage then moves on to WEBVIEW_DONE.
 */
public final class WebViewInitTask implements Runnable {
	public final FTTAdSupport adSupport;

	public WebViewInitTask(FTTAdSupport adSupport) {
		this.adSupport = adSupport;
	}

	@Override
	public final void run() {
		try {
			WebView webView = new WebView(FTTMainActivity.instance);
			webView.destroy();
		} catch (Exception e) {
			Log.e("FTTAdSupport", "WebView warm-up failed: " + e.getMessage());
		}
		adSupport.admobState = FTTAdSupport.InitState.WEBVIEW_DONE;
	}

}
