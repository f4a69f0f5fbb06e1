/*
 * Opens a URL in another app by posting work to the UI thread of FTTMainActivity.instance,
 * building an ACTION_VIEW intent and starting it, through a chooser if asked, but only when at
 * least one activity can handle it.
 */
package com.lannotro.ftt;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class FTTURLManager
{
	public static void OpenWebpage(final String url, final boolean showChooser)
	{
		/* === RETURN VALUE ===
		 * None.
		 */
		
		FTTMainActivity.instance.runOnUiThread(new Thread(new Runnable() {
			@Override
			public final void run() {
		
				Intent openUrl;
				
				final Context context = FTTMainActivity.instance;
				openUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				
				PackageManager packageManager = context.getPackageManager();
				// When no activity resolves the intent, nothing is started and the caller is not
				// told.
				List<ResolveInfo> resolvedActivityList = packageManager.queryIntentActivities(openUrl, 0);
				
				if (resolvedActivityList.size() > 0)
				{
					if (showChooser)
					{
					    // A null title leaves the chooser with the system's default title.
					    context.startActivity(Intent.createChooser(openUrl, null));
					}
					else
					{
						context.startActivity(openUrl);
					}
				}
			}
		}));
	}
}
