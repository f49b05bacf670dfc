/*
 * Both area reads default to defaultBoundingBox; overriding boundingBox, which may return null,
 * leaves currentBox unchanged.
 */
package app.core

import com.garnofen.drive.mpp.location.model.BoundingBox

/**
 * The user's country (as AppContext) and territory: the area that lookups, geocoding and imports
 * search in when they are given none.
 */
interface LocationSource2 : AppContext {
    fun defaultBoundingBox(): BoundingBox

    /** The territory place searches are biased to. */
    fun boundingBox(): BoundingBox? = defaultBoundingBox()

    fun currentBox(): BoundingBox = defaultBoundingBox()
}
