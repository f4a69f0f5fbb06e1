package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play Core's AssetPackState: one pack's name ({@link #g()}), status ({@link #h()}:
 * 1 pending, 2 downloading, 4 completed, 5 failed, 6 canceled, 7 waiting for Wi-Fi), error code
 * ({@link #e()}), bytes downloaded ({@link #c()}) and total bytes ({@link #i()}).
 */
public final class T_2 {
   private final String name;
   private final int status;
   private final int errorCode;
   private final long bytesDownloaded;
   private final long totalBytes;

   public T_2(String name, int status, int errorCode, long bytesDownloaded, long totalBytes) {
      this.name = name;
      this.status = status;
      this.errorCode = errorCode;
      this.bytesDownloaded = bytesDownloaded;
      this.totalBytes = totalBytes;
   }

   public String g() {
      return name;
   }

   public int h() {
      return status;
   }

   public int e() {
      return errorCode;
   }

   public long c() {
      return bytesDownloaded;
   }

   public long i() {
      return totalBytes;
   }
}
