package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play Core's AssetPackManagerFactory. The game gets the manager through
 * {@link d_2#a} and only locks on this class while it does.
 */
public final class g_2 {
   private g_2() {
   }
}
