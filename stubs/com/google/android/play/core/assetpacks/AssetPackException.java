package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play Core's AssetPackException: a failed asset pack request with its error code
 * ({@link #a()}), e.g. -2 when the store holds no such pack.
 */
public final class AssetPackException extends Exception {
   public static final int PACK_UNAVAILABLE = -2;

   private final int errorCode;

   public AssetPackException(int errorCode) {
      super("Asset Pack Download Error(" + errorCode + ")");
      this.errorCode = errorCode;
   }

   public int a() {
      return errorCode;
   }
}
