package com.lannotro.ftt;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The messaging-service base of the game's push handling. The game subclass fills channelConfig
 * from its resources and names the receiver of its local notifications; this class keeps the one
 * shared instance, the channel config, the notification channel and the extras-to-JSON step.
 */
public abstract class FTTPushNotifications extends FirebaseMessagingService {

   /** Where notifications are posted and which icons they carry. */
   public static class ChannelConfig {
      public String channelId;
      public String channelName;
      public String channelDescription;
      public int smallIcon;
      /** May stay null when the icon cannot be loaded. */
      public Bitmap largeIcon;
   }

   /** The instance that posts notifications; created on first use when no service has set it. */
   public static FTTPushNotifications instance = null;
   /** Null until initChannelConfig has run. */
   public ChannelConfig channelConfig = null;

   public abstract void initChannelConfig(Context context);

   public abstract Class<?> getReceiverClass();

   /**
    * From Android 8, a notification is only shown on a channel that exists. Creating a channel that
    * already exists updates its name and description only, so this may run before every post.
    */
   public final void createNotificationChannel(Context context) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         NotificationChannel channel = new NotificationChannel(channelConfig.channelId, channelConfig.channelName,
               NotificationManager.IMPORTANCE_DEFAULT);
         channel.setDescription(channelConfig.channelDescription);
         ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
      }
   }

   /**
    * Every extra under its key, nested bundles and arrays as JSON. Null when there are no extras or
    * a value cannot be put into JSON (a NaN or infinite number).
    */
   public static JSONObject bundleToJson(Bundle bundle) {
      if (bundle == null) {
         return null;
      }

      JSONObject json = new JSONObject();
      try {
         for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            json.put(key, value instanceof Bundle ? bundleToJson((Bundle)value) : JSONObject.wrap(value));
         }
      } catch (JSONException e) {
         return null;
      }
      return json;
   }
}
