package com.google.firebase;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's FirebaseApp: it keeps each initialised app under its name in INSTANCES,
 * guarded by LOCK. Nothing connects to any server.
 */
public final class FirebaseApp {
   public static final String DEFAULT_APP_NAME = "[DEFAULT]";
   public static final Object LOCK = new Object();
   public static final Map<String, FirebaseApp> INSTANCES = new LinkedHashMap<>();

   public final Context context;
   public final String name;
   public final FirebaseOptions options;

   private FirebaseApp(Context context, String name, FirebaseOptions options) {
      this.context = context;
      this.name = name;
      this.options = options;
   }

   /** Registers the default app. A second call for the same name throws IllegalStateException. */
   public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
      synchronized (LOCK) {
         if (INSTANCES.containsKey(DEFAULT_APP_NAME)) {
            throw new IllegalStateException("FirebaseApp name " + DEFAULT_APP_NAME + " already exists!");
         }
         FirebaseApp app = new FirebaseApp(context.getApplicationContext(), DEFAULT_APP_NAME, options);
         INSTANCES.put(DEFAULT_APP_NAME, app);
         return app;
      }
   }
}
