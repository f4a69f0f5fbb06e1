package app.values

/**
 * Returns the value supplied by [SecondaryValueSource].
 */
object AltValueProvider {
    /**
     * Reads SecondaryValueSource on every call; no value is cached here.
     */
    fun getValue(): Int = SecondaryValueSource.getValue()
}
