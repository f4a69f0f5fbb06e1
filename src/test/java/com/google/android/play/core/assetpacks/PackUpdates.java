package com.google.android.play.core.assetpacks;

/** Test hook: hands a manager's listeners a pack state, as the store service would. */
public final class PackUpdates {
   public static void send(f_2 manager, T_2 state) {
      manager.report(state);
   }
}
