package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeSDK;

/**
 * Stand-in for Mintegral's MBridgeSDKFactory: hands out the one SDK object.
 */
public class MBridgeSDKFactory {
   private static final MBridgeSDK sdk = new MBridgeSDK();

   public static MBridgeSDK getMBridgeSDK() {
      return sdk;
   }
}
