/*
 * Content-type function that returns null for every suggestion, so list items are not told apart
 * by type.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import app.core.AddressItem as PlaceSuggestion

object NoContentType : Function1<PlaceSuggestion, Nothing?> {
    override operator fun invoke(it: PlaceSuggestion): Nothing? = null
}
