package model;

/**
 * One iLAR sample, stored by IlarCache as part of a JSON list.
 */
public final class IlarSample {
    public final double value;

    public IlarSample(double value) {
        this.value = value;
    }
}
