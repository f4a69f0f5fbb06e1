/*
 * Declares nothing of its own; all behaviour comes from FTTShareManager.
 */
package app.ads;

import com.lannotro.ftt.FTTShareManager;

public final class ShareBridge extends FTTShareManager {
}
