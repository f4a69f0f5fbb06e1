package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play Core's AssetPackLocation as it is built: {@link #d} is the path of the
 * installed pack's folder.
 */
public final class S_2 extends e_2 {
   public final String d;

   S_2(String path) {
      this.d = path;
   }

   @Override
   public String a() {
      return d;
   }
}
