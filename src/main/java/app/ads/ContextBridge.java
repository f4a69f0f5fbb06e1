/*
 * Adds no behaviour to GameSurfaceView; it only forwards the context to the parent constructor.
 */
package app.ads;

import android.content.Context;

import app.core.GameSurfaceView;

public final class ContextBridge extends GameSurfaceView {
  public ContextBridge(Context context) {
    super(context);
  }
}
