package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play Core's AssetPackLocation: where an installed pack's files are
 * ({@link #a()}).
 */
public abstract class e_2 {
   public abstract String a();
}
