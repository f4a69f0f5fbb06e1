package app.values

/**
 * Returns the value supplied by [PrimaryValueSource].
 */
object ValueProvider {
    /**
     * Reads PrimaryValueSource on every call; no value is cached here.
     */
    fun getValue(): Int = PrimaryValueSource.getValue()
}
