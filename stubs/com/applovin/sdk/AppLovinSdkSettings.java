package com.applovin.sdk;

/**
 * Stand-in for AppLovin's AppLovinSdkSettings: keeps whether the creative debugger is enabled.
 */
public class AppLovinSdkSettings {
   private boolean creativeDebuggerEnabled = true;

   public void setCreativeDebuggerEnabled(boolean enabled) {
      this.creativeDebuggerEnabled = enabled;
   }
}
