/*
 * Fills a lazy list with one row per header. Each row is drawn by HeaderItemContent from its index
 * into the same headers list, and tapping a row assigns that header to propertyToSelectFor.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.lazy.LazyListScope
import app.core.ComposableLambdas
import app.core.HeaderItem
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty

class FileHeaderListBuilder(

    private val headers: List<HeaderItem>,
    private val controller: HeaderMappingPageController,
    private val propertyToSelectFor: ManifestCsvHeaderProperty,

) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        addHeaderItems(scope = scope)
    }

    private fun addHeaderItems(scope: LazyListScope) {

        // The count is headers.size, so the indices given to HeaderItemContent stay in range, and
        // an empty list adds no rows. A null key makes the list key rows by position, and
        // NullContentType gives every row a null content type.
        scope.items(
            count = headers.size,
            key = null,
            itemContent = ComposableLambdas.composableLambdaInstance(
                key = -632812321,
                tracked = true,
                block = HeaderItemContent(
                    items = headers,
                    controller = controller,
                    propertyToSelectFor = propertyToSelectFor,
                ),
            ),
            contentType = HeaderItemKeyLambda(
                contentType = NullContentType,
                items = headers,
            ),
        )
    }

}
