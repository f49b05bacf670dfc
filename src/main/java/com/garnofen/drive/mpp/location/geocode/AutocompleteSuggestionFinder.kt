/*
 * Has a single method, which turns lookup parameters into a lookup task.
 */
package com.garnofen.drive.mpp.location.geocode

import app.core.LookupParams
import app.core.LookupTask

/**
 * Finds address suggestions for the text typed so far.
 */
interface AutocompleteSuggestionFinder {
    fun findSuggestions(params: LookupParams): LookupTask
}
