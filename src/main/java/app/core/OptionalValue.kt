/*
 * Presence depends only on nullness, so with a nullable T, of(null) is empty and, as a data class,
 * equals empty().
 */
package app.core

/**
 * A value that may be absent; [value] is null when it is.
 */
data class OptionalValue<out T>(val value: T?) {
    val isPresent: Boolean
        get() = value != null

    /** The setting is on when it holds a value. */
    val isEnabled: Boolean
        get() = isPresent

    fun orNull(): T? = value

    /**
     * Returns the same field as orNull.
     */
    fun getOrNull(): T? = value

    companion object {
        fun <T> of(value: T): OptionalValue<T> = OptionalValue(value)

        fun <T> empty(): OptionalValue<T> = OptionalValue(null)
    }
}
