/*
 * Carries one search's places or error together with its params. The companion's factories build
 * the usual forms, and each of them leaves remaining at -1.
 */
package app.core

import com.garnofen.drive.mpp.location.query.LocationQueryError

/**
 * The places found for a search, or why none could be had.
 */
data class LookupResult(
    val params: LookupParams?,
    val results: List<AddressInfo> = emptyList(),
    val error: LocationQueryError? = null,
    /** Lookups left to a free account; -1 while unknown. */
    val remaining: Int = -1,
) {
    fun remainingCount(): Int = remaining

    fun results(): List<AddressInfo> = results

    fun error(): LocationQueryError? = error

    fun isEmpty(): Boolean = results.isEmpty()

    /**
     * True when this answers the given text.
     */
    fun matches(query: String?): Boolean = params?.query == query

    /**
     * The search ended with an answer (which may hold no places) rather than with an error.
     */
    fun isComplete(): Boolean = error == null

    companion object {
        fun success(params: LookupParams, results: List<AddressInfo>): LookupResult = LookupResult(params, results)

        fun failure(params: LookupParams, error: LocationQueryError): LookupResult = LookupResult(params, emptyList(), error)

        /**
         * Same as failure.
         */
        fun failed(params: LookupParams, error: LocationQueryError): LookupResult = failure(params, error)

        /**
         * Before any search: no text, no places.
         */
        fun initial(): LookupResult = LookupResult(null)
    }
}
