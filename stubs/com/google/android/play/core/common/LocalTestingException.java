package com.google.android.play.core.common;

/**
 * Stand-in for Play Core's LocalTestingException: the local store of asset packs could not be
 * read.
 */
public final class LocalTestingException extends Exception {
   public LocalTestingException(String message) {
      super(message);
   }
}
