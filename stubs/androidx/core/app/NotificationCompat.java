package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for androidx core's NotificationCompat, with the members the game uses. The game sets the
 * builder's and the style's fields directly, which the served library keeps package-private.
 * Builder collects the values and build() makes a real android.app.Notification with the platform
 * builder.
 */
public class NotificationCompat {
   public static final int PRIORITY_LOW = -1;

   public static class Builder {
      private final Context context;
      private final String channelId;
      private Bitmap largeIcon;
      private Style style;
      public CharSequence mContentTitle;
      public CharSequence mContentText;
      /** The intent a tap sends. */
      public PendingIntent mContentIntent;
      /** Priority, from -2 (min) to 2 (max). */
      public int mPriority;
      /** Holds the small icon, the time and the flags, which build() copies into the notification. */
      public Notification mNotification;

      public Builder(Context context, String channelId) {
         this.context = context;
         this.channelId = channelId;
         this.mNotification = new Notification();
         this.mNotification.when = System.currentTimeMillis();
      }

      /** Text as a notification keeps it: at most 5120 characters. */
      public static CharSequence limitCharSequenceLength(CharSequence text) {
         if (text != null && text.length() > 5120) {
            return text.subSequence(0, 5120);
         }
         return text;
      }

      /** A tap on the notification dismisses it. */
      public Builder setAutoCancel(boolean autoCancel) {
         if (autoCancel) {
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
         } else {
            mNotification.flags &= ~Notification.FLAG_AUTO_CANCEL;
         }
         return this;
      }

      public Builder setLargeIcon(Bitmap icon) {
         this.largeIcon = icon;
         return this;
      }

      public Builder setStyle(Style style) {
         this.style = style;
         return this;
      }

      @SuppressWarnings("deprecation")
      public Notification build() {
         Notification.Builder builder = new Notification.Builder(context, channelId)
               .setContentTitle(mContentTitle)
               .setContentText(mContentText)
               .setContentIntent(mContentIntent)
               .setLargeIcon(largeIcon)
               .setPriority(mPriority)
               .setWhen(mNotification.when);
         if (mNotification.icon != 0) {
            builder.setSmallIcon(mNotification.icon);
         }
         if (style != null) {
            builder.setStyle(style.platformStyle());
         }
         Notification notification = builder.build();
         notification.flags |= mNotification.flags;
         return notification;
      }
   }

   /** An expanded layout. */
   public abstract static class Style {
      public CharSequence mBigContentTitle;
      /** Used when mSummaryTextSet is set. */
      public CharSequence mSummaryText;
      public boolean mSummaryTextSet;

      abstract Notification.Style platformStyle();
   }

   /** The big-text style: the expanded layout with its own title and summary. */
   public static class BigTextStyle extends Style {
      @Override
      Notification.Style platformStyle() {
         Notification.BigTextStyle platform = new Notification.BigTextStyle().setBigContentTitle(mBigContentTitle);
         if (mSummaryTextSet) {
            platform.setSummaryText(mSummaryText);
         }
         return platform;
      }
   }

   /** The big-picture style: the expanded layout shows a picture. */
   public static class BigPictureStyle extends Style {
      private Bitmap picture;

      public BigPictureStyle bigPicture(Bitmap picture) {
         this.picture = picture;
         return this;
      }

      @Override
      Notification.Style platformStyle() {
         Notification.BigPictureStyle platform = new Notification.BigPictureStyle().bigPicture(picture).setBigContentTitle(mBigContentTitle);
         if (mSummaryTextSet) {
            platform.setSummaryText(mSummaryText);
         }
         return platform;
      }
   }
}
