package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play Core's AssetPackStateUpdateListener: given each pack state update, on the
 * main thread.
 */
public interface h_2 {
   void a(T_2 state);
}
