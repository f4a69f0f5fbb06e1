package app.ads;

import com.lannotro.ftt.FTTANR;

/**
 * Adds nothing; all behaviour comes from FTTANR.
 */
public final class FttAnrSupport extends FTTANR {
}
