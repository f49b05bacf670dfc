package core

import app.core.AddressInfo
import app.core.SessionTokenHolder

/**
 * One Google Places autocomplete session (GooglePlacesSessionTokenManager's lifecycle): the token
 * its requests share, the queries typed under it and the place it ends with. A place lookup under
 * the session's token either only records the place (an opportunistic lookup) or ends the session
 * with it (an on-demand lookup, or closing a session that was left open).
 */
interface AutocompleteSession : SessionTokenHolder {
    /** The Places SDK's AutocompleteSessionToken. */
    fun token(): Any

    override val token: Any?
        get() = token()

    /** The user picked this place: the session ends with a selection. */
    fun selectPlace(placeId: String)

    /** A place was fetched under the session's token, which ends the session. */
    fun completeWithPlace(placeId: String)

    /** The suggestions a query of this session got back. */
    fun attachResults(text: String, results: List<AddressInfo>)

    fun recordPredictions(query: String, predictions: List<AddressInfo>) = attachResults(query, predictions)

    /** A place was fetched under the session's token (an opportunistic lookup): recorded, the session goes on. */
    fun recordPlaceLookup(placeId: String)

    fun endSession(placeId: String) = completeWithPlace(placeId)

    fun closeSession(placeId: String) = completeWithPlace(placeId)
}
