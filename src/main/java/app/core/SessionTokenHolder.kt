/*
 * Both functions forward to PlacesRequestUtil.withSessionToken: one as a builder extension for
 * Kotlin, one as a plain function.
 */
package app.core

import com.google.android.libraries.places.api.net.FetchPlaceRequest

/**
 * Holds a Places autocomplete session's token (the SDK's AutocompleteSessionToken), under which a
 * place fetch that ends the session is made (PlacesRequestUtil.withSessionToken).
 */
interface SessionTokenHolder {
    /**
     * Typed Any?, so the holder does not depend on the SDK's token type.
     */
    val token: Any?
}

/** Sets the session's token on a place fetch (GooglePlaceFinder, GoPlainGec). */
fun FetchPlaceRequest.Builder.withSessionToken(holder: SessionTokenHolder): FetchPlaceRequest.Builder =
    PlacesRequestUtil.withSessionToken(this, holder)

/**
 * The extension and this function compile to the same static signature, so this JVM name keeps
 * them from clashing.
 */
@JvmName("withSessionTokenOf")
fun withSessionToken(builder: FetchPlaceRequest.Builder, holder: SessionTokenHolder): FetchPlaceRequest.Builder =
    PlacesRequestUtil.withSessionToken(builder, holder)
