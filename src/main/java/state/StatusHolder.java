/*
 * Holds one mutable, globally shared status value that starts as UNKNOWN; any code may read or
 * replace it, with no synchronization.
 */
package state;

import O5.i_2;

public final class StatusHolder {
    public static i_2 status = i_2.UNKNOWN;
}
