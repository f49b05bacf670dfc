/*
 * Fills the suggestion LazyColumn. It adds a no-results item when the lookup finished empty, and
 * otherwise one item per suggestion, then a drop-pin section when the query has text.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.lazy.LazyListScope
import app.core.ComposableLambdas
import app.core.PlaceSuggestion
import org.apache.commons.lang3.StringUtils

internal class SearchResultsBuilder(
    private val isPlaceLookupFinished: Boolean,
    private val placeSuggestions: List<PlaceSuggestion>,
    private val currentQuery: String,
    private val controller: RefineRowGeocodePageController,
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(this_LazyColumn: LazyListScope) {
        // A lookup that is still running with no suggestions yet adds zero items rather than the
        // empty message.
        if (isPlaceLookupFinished && placeSuggestions.isEmpty()) {
            this_LazyColumn.item(content = ComposableLambdas.instance(15413253, true, EmptyResultsContent(controller)))
        } else {
            val items = placeSuggestions
            // Keys are null, so items are identified by position, and every item gets the null
            // content type.
            this_LazyColumn.items(
                count = items.size,
                key = null,
                contentType = ContentTypeAt(NoContentType, items),
                itemContent = ComposableLambdas.instance(-632812321, true, ItemContent(items, controller)),
            )
        }

        // A query made only of whitespace counts as blank and adds no drop-pin section.
        if (!StringUtils.isBlank(currentQuery)) {
            this_LazyColumn.item(content = ComposableLambdas.instance(-1320944402, true, ResultsSectionContent(controller)))
        }
    }
}
