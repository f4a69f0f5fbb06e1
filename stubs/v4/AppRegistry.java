package v4;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's app registry (FirebaseApp): it keeps each initialised app under its name
 * in INSTANCES, guarded by LOCK. Nothing connects to any server.
 */
public final class AppRegistry {
   public static final String DEFAULT_APP_NAME = "[DEFAULT]";
   public static final Object LOCK = new Object();
   public static final Map<String, AppRegistry> INSTANCES = new LinkedHashMap<>();

   public final Context context;
   public final String name;
   public final AppOptions options;

   private AppRegistry(Context context, String name, AppOptions options) {
      this.context = context;
      this.name = name;
      this.options = options;
   }

   /** Registers the default app. A second call for the same name throws IllegalStateException. */
   public static AppRegistry initializeApp(Context context, AppOptions options) {
      synchronized (LOCK) {
         if (INSTANCES.containsKey(DEFAULT_APP_NAME)) {
            throw new IllegalStateException("FirebaseApp name " + DEFAULT_APP_NAME + " already exists!");
         }
         AppRegistry app = new AppRegistry(context.getApplicationContext(), DEFAULT_APP_NAME, options);
         INSTANCES.put(DEFAULT_APP_NAME, app);
         return app;
      }
   }
}
