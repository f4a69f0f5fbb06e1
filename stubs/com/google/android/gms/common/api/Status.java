package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status: a result code and its message.
 */
public final class Status {
   private final int statusCode;
   private final String statusMessage;

   public Status(int statusCode, String statusMessage) {
      this.statusCode = statusCode;
      this.statusMessage = statusMessage;
   }

   public String getStatusMessage() {
      return statusMessage;
   }

   @Override
   public String toString() {
      return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
   }
}
