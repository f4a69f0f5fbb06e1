package com.unity3d.ads;

/**
 * Stand-in for Unity Ads' UnityAds: keeps the debug-mode flag.
 */
public class UnityAds {
   private static boolean debugMode;

   public static void setDebugMode(boolean debugMode) {
      UnityAds.debugMode = debugMode;
   }
}
