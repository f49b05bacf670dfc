/*
 * Empty is one shared instance, while Started and Result compare by value, so the same query
 * started at the same time gives equal events.
 */
package app.core

/**
 * State of a place lookup: nothing asked, a query started at a time, or its result.
 */
sealed class AddressFinderEvent {
    object Empty : AddressFinderEvent()

    data class Started(val query: String, val startedAt: Timestamp) : AddressFinderEvent()

    data class Result(val result: LookupResult) : AddressFinderEvent()
}
