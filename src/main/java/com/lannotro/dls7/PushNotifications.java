/*
 * Takes push messages from Firebase messaging and from a local broadcast receiver and sends both
 * through showNotification. That method passes the extras to native code as JSON and, when the app
 * is not resumed, posts a system notification. A static instance shared by both entry points holds
 * the channel settings, which are loaded on first use. initFirebase sets up the default
 * FirebaseApp only when none is registered yet.
 */
package com.lannotro.dls7;

import navigation.ParentIntentResolver;


import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.lannotro.ftt.FTTANR;
import com.lannotro.ftt.FTTMainActivity;
import com.lannotro.ftt.FTTPushNotifications;
import com.lannotro.ftt.BigPictureNotificationTask;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.messaging.RemoteMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONObject;

import com.google.firebase.FirebaseOptions;
import com.google.firebase.FirebaseApp;

public class PushNotifications extends FTTPushNotifications {

	/**
	 * Receiver class returned by getReceiverClass; broadcasts it gets take the same path as
	 * Firebase messages.
	 */
	public static class LocalReceiver extends BroadcastReceiver
	{
		@Override public final void onReceive(Context context, Intent intent) {
			PushNotifications.showNotification(context, intent);
		}
	}

	/**
	 * The payload goes to native code only while FTTMainActivity.running is set. A notification is
	 * posted only while the app is in the background, so foreground messages reach native code alone.
	 */
	public static void showNotification(Context context, Intent intent)
	{
		// Points the intent at MainActivity so the PendingIntent built from it below opens that
		// activity when tapped.
		intent.setClass(context, MainActivity.class);
		if(instance == null)
			instance = new PushNotifications();
		FTTPushNotifications pushNotifications = instance;
		// Foreground state is read once on entry, so the native callback cannot change whether a
		// notification is posted.
		boolean inForeground = FTTMainActivity.resumed;
		String payload = engineJson(intent.getExtras());
		if (payload != null && FTTMainActivity.running) {
			FTTANR.NotificationCB(payload);
		}
		if (!inForeground) {
			String body = intent.getStringExtra("body");
			String title = intent.getStringExtra("title");
			String bigPictureUrl = intent.getStringExtra("bigpictureurl");
			// A message without an ID extra uses 0, so such notifications replace one another.
			int notificationId = intent.getIntExtra("ID", 0);
			// If initChannelConfig still leaves channelConfig null, nothing is posted, though
			// native code may already have the payload.
			if (pushNotifications.channelConfig == null)
				pushNotifications.initChannelConfig(context);
			if (pushNotifications.channelConfig != null) {
				pushNotifications.createNotificationChannel(context);
				intent.putExtra("fromNotification", true);
				// The request code is 0 for every notification, so with FLAG_UPDATE_CURRENT each
				// new one updates the extras of the same PendingIntent.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				String channelId = pushNotifications.channelConfig.channelId;
				if (bigPictureUrl != null) {
					// Notifications with a picture are built on a separate thread
					new Thread(new BigPictureNotificationTask(pushNotifications, bigPictureUrl, context, channelId, title, body,
							intent, contentIntent, notificationId)).start();
					// The task takes over posting, so the plain text path below is skipped.
					return;
				}
				try {
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
					builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(title);
					int smallIcon = pushNotifications.channelConfig.smallIcon;
					builder.mNotification.icon = smallIcon;
					builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(body);
					builder.setLargeIcon(pushNotifications.channelConfig.largeIcon);
					// Priority only matters before Android O; from O on the channel's importance
					// applies.
					builder.mPriority = NotificationCompat.PRIORITY_LOW;
					builder.setAutoCancel(true);
					NotificationCompat.Style style = new NotificationCompat.BigTextStyle();
					style.mBigContentTitle = NotificationCompat.Builder.limitCharSequenceLength(title);
					style.mSummaryText = null;
					// Same effect as calling setSummaryText(null): the expanded view shows no
					// summary line.
					style.mSummaryTextSet = true;
					builder.setStyle(style);

					// Collects the parent activity chain the way TaskStackBuilder does
					ArrayList<Intent> taskStack = new ArrayList<>();
					ComponentName component = intent.getComponent();
					if (component == null)
						component = intent.resolveActivity(context.getPackageManager());
					if (component != null) {
						// insertAt is fixed before the loop, so each parent goes in front of the
						// last one. For C with parent B and grandparent A, the list ends up as [A,
						// B].
						int insertAt = taskStack.size();
						try {
							for (Intent parent = ParentIntentResolver.getParentIntent(context, component); parent != null;
									parent = ParentIntentResolver.getParentIntent(context, parent.getComponent())) {
								taskStack.add(insertAt, parent);
							}
						} catch (PackageManager.NameNotFoundException e) {
							Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
							// The outer catch swallows this, so a bad parent entry means no
							// notification is posted.
							throw new IllegalArgumentException(e);
						}
					}
					taskStack.add(intent);
					builder.mContentIntent = contentIntent;
					((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, builder.build());
				} catch (Exception e) {}
			}
		}
	}

	/**
	 * The extras' JSON as the engine gets it, or null when bundleToJson gives none. Unwraps JSON
	 * objects that arrived as escaped strings.
	 */
	static String engineJson(Bundle extras)
	{
		JSONObject payload = bundleToJson(extras);
		// Removes every backslash, then the quotes around braces. An extra data="{\"a\":1}"
		// serialises as "data":"{\"a\":1}", becomes "data":"{"a":1}", then "data":{"a":1}.
		// Backslashes inside any other value are removed too.
		return payload == null ? null : payload.toString().replace("\\", "").replace("\"{", "{").replace("}\"", "}");
	}

	@Override public final void e(@NonNull String value) {}

	@Override public final void onMessageReceived(RemoteMessage remoteMessage)
	{
		Context c = getApplicationContext();
		Intent i = new Intent();
		// Copies remoteMessage.a into a fresh intent's extras so Firebase messages take the same
		// path as LocalReceiver broadcasts.
		i.putExtras(remoteMessage.a);
		showNotification(c, i);
	}

	@Override
	public final void initChannelConfig(Context context) {
		// A new config replaces any earlier one, so calling this again reloads the strings and
		// icons.
		channelConfig = new ChannelConfig();
		channelConfig.channelId = context.getString(R.string.notification_channel_id);
		channelConfig.channelName = context.getString(R.string.notification_channel_name);
		channelConfig.channelDescription = context.getString(R.string.notification_channel_description);
		channelConfig.smallIcon = R.drawable.push_notification_icon;
		try {
			Resources resources = context.getResources();
			Resources.Theme theme = context.getTheme();
			// Loads the xxhdpi variant whatever the device density is.
			Drawable drawable = resources.getDrawableForDensity(R.drawable.large_push_notification_icon, DisplayMetrics.DENSITY_XXHIGH, theme);
			Bitmap bitmap;
			if (drawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			} else {
				// Renders the drawable into a new bitmap
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
			}
			channelConfig.largeIcon = bitmap;
		} catch (Exception e) {
			channelConfig.largeIcon = null;
		}
	}

	@Override public final Class<?> getReceiverClass() {
		return LocalReceiver.class;
	}

	public final void initFirebase(Context context) {
		// The API key resource holds Base64 text, which is decoded to a UTF-8 string.
		String apiKeyString = new String(Base64.decode(context.getString(R.string.firebase_api_key), Base64.DEFAULT), StandardCharsets.UTF_8);
		FirebaseOptions firebaseOptions = new FirebaseOptions(
				Preconditions.checkNotEmpty("YOUR_APPLICATION_ID", "ApplicationId must be set."),
				Preconditions.checkNotEmpty(apiKeyString, "ApiKey must be set."), 
				"https://project-database.example",
				null, 
				"YOUR_SENDER_ID",
				"project-storage.example", 
				"YOUR_PROJECT_ID");

		ArrayList<?> apps;
		// Copies the registry under FirebaseApp.LOCK so it is not read while another thread
		// changes it.
		synchronized (FirebaseApp.LOCK) {
			apps = new ArrayList<>(FirebaseApp.INSTANCES.values());
		}
		// Only the first call with no registered app initialises; later calls do nothing.
		if (apps.isEmpty())
			FirebaseApp.initializeApp(context, firebaseOptions);
	}
}
