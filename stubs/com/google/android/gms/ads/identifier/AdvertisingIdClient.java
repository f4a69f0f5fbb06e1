package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' advertising id client. Without Play services on the device it
 * throws GooglePlayServicesNotAvailableException; with them, the device's id is one random UUID kept
 * in this stand-in's preferences, with ad tracking not limited.
 */
public class AdvertisingIdClient {
   public static final String SERVICES_PACKAGE = "com.google.android.gms";

   public static final class Info {
      private final String id;
      private final boolean limitAdTracking;

      public Info(String id, boolean limitAdTracking) {
         this.id = id;
         this.limitAdTracking = limitAdTracking;
      }

      public String getId() {
         return id;
      }

      public boolean isLimitAdTrackingEnabled() {
         return limitAdTracking;
      }
   }

   public static Info getAdvertisingIdInfo(Context context)
         throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
      try {
         context.getPackageManager().getPackageInfo(SERVICES_PACKAGE, 0);
      } catch (PackageManager.NameNotFoundException e) {
         throw new GooglePlayServicesNotAvailableException(1);
      }

      SharedPreferences prefs = context.getSharedPreferences("adid_standin", Context.MODE_PRIVATE);
      String id = prefs.getString("id", null);
      if (id == null) {
         id = UUID.randomUUID().toString();
         prefs.edit().putString("id", id).commit();
      }
      return new Info(id, false);
   }
}
