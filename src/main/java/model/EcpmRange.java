package model;

/**
 * An eCPM range, min inclusive and max exclusive, stored by EcpmRangeCache under its range key.
 */
public final class EcpmRange {
    public final double min;
    public final double max;

    public EcpmRange(double min, double max) {
        this.min = min;
        this.max = max;
    }
}
