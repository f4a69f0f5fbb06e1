package app.ads;

import com.lannotro.ftt.AnrSupportBase;

/**
 * Adds nothing; all behaviour comes from AnrSupportBase.
 */
public final class FttAnrSupport extends AnrSupportBase {
}
