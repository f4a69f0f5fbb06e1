package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * Stand-in for Firebase Cloud Messaging's message: it holds the message data as a bundle, in the
 * field a the game reads.
 */
public final class RemoteMessage {
   /** The message data, one string extra per data key. */
   public final Bundle a;

   public RemoteMessage(Bundle data) {
      this.a = data != null ? data : new Bundle();
   }
}
