package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's service: no connection to the messaging servers. A
 * started intent with the messaging-event action hands its extras to onMessageReceived as the
 * message data; one with the new-token action hands its "token" extra to e (the new-token
 * callback). Both callbacks do nothing unless a subclass overrides them.
 */
public class FirebaseMessagingService extends Service {
   public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
   public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

   public void onMessageReceived(RemoteMessage message) {
   }

   /** Called with a new registration token. */
   public void e(String token) {
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      if (intent != null) {
         if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
         } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            e(intent.getStringExtra("token"));
         }
      }
      stopSelf(startId);
      return START_NOT_STICKY;
   }

   @Override
   public IBinder onBind(Intent intent) {
      return null;
   }
}
