/*
 * Renders one row of the stops list lazy column from its index. invoke forwards the LazyItemScope
 * and index to drawItem. drawItem looks the item up in the held list, wraps it in a full-width
 * padded Box that animates placement, and picks a card by the item's subtype. Start and stop cards
 * read the date config from the view state, and stop cards also take the navigator and address
 * display format from the composer.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnofen.drive.android.flow.main.activemanifest.drive.ManifestActivityListItemComposer
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.sheet.AmStopsListTabViewState
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem

/**
 * Composable lambda for rendering each item in the stops list lazy column.
 * Handles StartItem, StopItem, and EndItem rendering.
 */
internal class ItemContentLambda(
    private val items: List<ActiveManifestActivityItem>,
    private val viewState: AmStopsListTabViewState,
    private val composer: ActiveManifestStopListComposer
) {

    /**
     * Entry point for the lazy column's item content; the scope receiver is needed so drawItem can
     * call animateItemPlacement.
     */
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) = lazyItemScope.drawItem(index)

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun LazyItemScope.drawItem(
        index: Int
    ) {
        // The index must be valid for items, since an out-of-range index throws here.
        val item = items[index]

        // animateItemPlacement animates a row's move when its position changes, which depends on
        // the lazy column supplying stable keys.
        val cardModifier = Modifier
            .fillMaxWidth()
            .padding(SrPageStyle.largePadding)
            .animateItemPlacement()

        Box(modifier = cardModifier) {
            // Box stacks its children at the top-left, so this Spacer overlaps the card instead of
            // sitting above it.
            Spacer(modifier = Modifier.height(6.dp))

            when (item) {
                is ActiveManifestActivityItem.StartItem -> {
                    ManifestActivityListItemComposer.StartActivityCard(
                        viewState.manifestDateConfig,
                        item
                    )
                }

                is ActiveManifestActivityItem.StopItem -> {
                    ManifestActivityListItemComposer.StopCardWithRouteLeg(
                        item,
                        viewState.manifestDateConfig,
                        composer.navigator,
                        composer.presenter.addressDisplayFormat
                    )
                }

                is ActiveManifestActivityItem.EndItem -> {
                    // No specific content for EndItem
                }

                else -> {
                    // Unknown item type - no-op
                }
            }
        }
    }
}
