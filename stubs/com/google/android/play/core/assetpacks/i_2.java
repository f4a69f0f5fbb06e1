package com.google.android.play.core.assetpacks;

import java.util.Map;

/**
 * Stand-in for Play Core's AssetPackStates: the states of the packs a fetch accepted, and their
 * total size.
 */
public final class i_2 {
   final long totalBytes;
   final Map<String, T_2> states;

   i_2(long totalBytes, Map<String, T_2> states) {
      this.totalBytes = totalBytes;
      this.states = states;
   }
}
