package com.google.android.play.core.assetpacks;

import android.content.Context;

/**
 * Stand-in for Play Core's component holder: one asset pack component per application.
 */
public final class d_2 {
   private static f0_2 component;

   private d_2() {
   }

   public static synchronized f0_2 a(Context context) {
      Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
      if (component == null || component.context != app) {
         component = new f0_2(app);
      }
      return component;
   }
}
