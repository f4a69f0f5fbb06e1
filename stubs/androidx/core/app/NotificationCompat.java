package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for androidx core's NotificationCompat, under the member names the game calls (most of
 * them obfuscated). Builder collects the values and a() builds a real android.app.Notification with
 * the platform builder.
 */
public class NotificationCompat {

   public static class Builder {
      private final Context context;
      private final String channelId;
      private Bitmap largeIcon;
      private Style style;
      /** Content title. */
      public CharSequence e;
      /** Content text. */
      public CharSequence f;
      /** Content (tap) intent. */
      public PendingIntent g;
      /** Priority, from -2 (min) to 2 (max). */
      public int j;
      /** Holds the small icon, the time and the flags, which a() copies into the notification. */
      public Notification s;

      public Builder(Context context, String channelId) {
         this.context = context;
         this.channelId = channelId;
         this.s = new Notification();
         this.s.when = System.currentTimeMillis();
      }

      /** Text as a notification keeps it: at most 5120 characters. */
      public static CharSequence b(CharSequence text) {
         if (text != null && text.length() > 5120) {
            return text.subSequence(0, 5120);
         }
         return text;
      }

      /** Auto-cancel: a tap on the notification dismisses it. */
      public Builder c(boolean autoCancel) {
         if (autoCancel) {
            s.flags |= Notification.FLAG_AUTO_CANCEL;
         } else {
            s.flags &= ~Notification.FLAG_AUTO_CANCEL;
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

      /** Builds the notification. */
      @SuppressWarnings("deprecation")
      public Notification a() {
         Notification.Builder builder = new Notification.Builder(context, channelId)
               .setContentTitle(e)
               .setContentText(f)
               .setContentIntent(g)
               .setLargeIcon(largeIcon)
               .setPriority(j)
               .setWhen(s.when);
         if (s.icon != 0) {
            builder.setSmallIcon(s.icon);
         }
         if (style != null) {
            builder.setStyle(style.platformStyle());
         }
         Notification notification = builder.build();
         notification.flags |= s.flags;
         return notification;
      }
   }

   /** An expanded layout. */
   public abstract static class Style {
      /** Title of the expanded layout. */
      public CharSequence b;
      /** Summary text, used when d is set. */
      public CharSequence c;
      public boolean d;

      abstract Notification.Style platformStyle();
   }

   /** The big-text style: the expanded layout with its own title and summary. */
   public static class h_2 extends Style {
      @Override
      Notification.Style platformStyle() {
         Notification.BigTextStyle platform = new Notification.BigTextStyle().setBigContentTitle(b);
         if (d) {
            platform.setSummaryText(c);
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
         Notification.BigPictureStyle platform = new Notification.BigPictureStyle().bigPicture(picture).setBigContentTitle(b);
         if (d) {
            platform.setSummaryText(c);
         }
         return platform;
      }
   }
}
