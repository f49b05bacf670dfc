/*
 * Composable lambda that draws one row of the header picker from the index the lazy list passes
 * in. Clicking the row runs SelectHeaderAction with this header and propertyToSelectFor. The row's
 * text comes from HeaderTextContent, wrapped with the caller's composer.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.clickable
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.core.ColumnScope
import app.core.ComposableLambdas
import app.core.HeaderItem
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty

/**
 * Draws the header at the given index as a clickable list item followed by a divider.
 */
@OptIn(ExperimentalMaterialApi::class)
class HeaderItemContent(

    private val items: List<HeaderItem>,
    private val controller: HeaderMappingPageController,
    private val propertyToSelectFor: ManifestCsvHeaderProperty,

    ) : (ColumnScope, Int, Composer, Int) -> Unit {

    fun drawItem(
        scope: ColumnScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // The index must lie in 0 until items.size or the lookup throws; FileHeaderListBuilder
        // keeps to this by passing count = headers.size.
        val header = items[index]

        // The scope is made the receiver so that ListItem and Divider are emitted within it.
        scope.apply {
            ListItem(

                modifier = Modifier.clickable(
                    onClick = SelectHeaderAction(
                        controller = controller,
                        propertyToSelectFor = propertyToSelectFor,
                        header = header,
                    )
                ),

                text = ComposableLambdas.composableLambda(
                    composer = composer,
                    key = -40606381,
                    tracked = true,
                    block = HeaderTextContent(
                        header = header,
                    ),
                )
            )

            // The divider follows every row, the last one included.
            Divider()
        }
    }

    override fun invoke(
        scope: ColumnScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) = drawItem(
        scope = scope,
        index = index,
        composer = composer,
        changed = changed,
    )

}
