package com.google.android.games.memory_advice;

public final class R {
  private R() {}
}
