/*
 * Maps a list index to the content type of the suggestion at that index. An index outside items
 * throws.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import app.core.AddressItem as PlaceSuggestion

class ContentTypeAt(
    private val contentType: Function1<PlaceSuggestion, Any?>,
    private val items: List<PlaceSuggestion>,
) : Function1<Int, Any?> {
    override operator fun invoke(i: Int): Any? = contentType(items[i])
}
