/*
 * Mutable holder of three text fields and two ints, with no logic.
 */
package app.core;

public final class PlatformInfo {
    public String title;
    public int count;
    public String text;
    public String summary;
    public int index;
}
