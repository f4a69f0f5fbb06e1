/*
 * Declares nothing of its own; all behaviour comes from FTTGooglePlusManager.
 */
package app.ads;

import com.lannotro.ftt.FTTGooglePlusManager;

public final class GooglePlusBridge extends FTTGooglePlusManager {
}
