package com.google.android.play.core.assetpacks;

import android.content.Context;

/**
 * Stand-in for Play Core's asset pack component: {@link #a} provides the app's one asset pack
 * manager.
 */
public final class f0_2 {
   final Context context;
   public final M1.k_2<f_2> a;

   f0_2(final Context context) {
      this.context = context;
      this.a = new M1.k_2<>(new java.util.function.Supplier<f_2>() {
         @Override
         public f_2 get() {
            return new f_2(context);
         }
      });
   }
}
