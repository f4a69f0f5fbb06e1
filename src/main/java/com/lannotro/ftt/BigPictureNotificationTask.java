package com.lannotro.ftt;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Posts a notification whose expanded layout shows a picture. Runs on its own thread, since the
 * picture is fetched from its URL first. A picture that cannot be fetched or decoded leaves the
 * notification without it; the notification is posted either way, under the given id and with the
 * given tap intent.
 */
public class BigPictureNotificationTask implements Runnable {
   private final FTTPushNotifications pushNotifications;
   private final String pictureUrl;
   private final Context context;
   private final String channelId;
   private final String title;
   private final String body;
   /** The intent the tap opens; contentIntent already wraps it. */
   private final Intent intent;
   private final PendingIntent contentIntent;
   private final int notificationId;

   public BigPictureNotificationTask(FTTPushNotifications pushNotifications, String pictureUrl, Context context,
         String channelId, String title, String body, Intent intent, PendingIntent contentIntent, int notificationId) {
      this.pushNotifications = pushNotifications;
      this.pictureUrl = pictureUrl;
      this.context = context;
      this.channelId = channelId;
      this.title = title;
      this.body = body;
      this.intent = intent;
      this.contentIntent = contentIntent;
      this.notificationId = notificationId;
   }

   /** The picture at pictureUrl, or null when it cannot be fetched or decoded. */
   private Bitmap fetchPicture() {
      try {
         URLConnection connection = new URL(pictureUrl).openConnection();
         connection.setConnectTimeout(15000);
         connection.setReadTimeout(15000);
         try (InputStream stream = connection.getInputStream()) {
            return BitmapFactory.decodeStream(stream);
         }
      } catch (Exception e) {
         return null;
      }
   }

   @Override
   public final void run() {
      Bitmap picture = fetchPicture();
      try {
         FTTPushNotifications.ChannelConfig config = pushNotifications.channelConfig;
         NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
         builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(title);
         builder.mNotification.icon = config.smallIcon;
         builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(body);
         builder.setLargeIcon(config.largeIcon);
         builder.mPriority = NotificationCompat.PRIORITY_LOW;
         builder.setAutoCancel(true);
         NotificationCompat.Style style = picture != null ? new NotificationCompat.BigPictureStyle().bigPicture(picture)
               : new NotificationCompat.BigTextStyle();
         style.mBigContentTitle = NotificationCompat.Builder.limitCharSequenceLength(title);
         style.mSummaryText = null;
         style.mSummaryTextSet = true;
         builder.setStyle(style);
         builder.mContentIntent = contentIntent;
         ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, builder.build());
      } catch (Exception e) {
      }
   }
}
