/*
 * Success means only that no error was stored, and the private constructor leaves success and
 * failure as the only ways to build one.
 */
package app.core

import com.garnofen.drive.mpp.location.query.LocationQueryError

/** A lookup's outcome: its value, or the error that ended it (failures are values, not throws). */
class ParseOutcome<T> private constructor(private val value: T?, private val error: LocationQueryError?) {
    fun isSuccess(): Boolean = error == null

    /** The value; throws when the lookup failed. */
    fun get(): T = checkNotNull(value) { "lookup failed: $error" }

    fun error(): LocationQueryError? = error

    companion object {
        /**
         * With a nullable T, success(null) reports isSuccess true, yet get still throws, because
         * checkNotNull rejects the null value.
         */
        fun <T> success(value: T): ParseOutcome<T> = ParseOutcome(value, null)

        fun <T> failure(error: LocationQueryError): ParseOutcome<T> = ParseOutcome(null, error)
    }
}
