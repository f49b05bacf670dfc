/*
 * Adds one lazy-list row per import stop to a lazy list, in list order: each row centres the
 * controller's stop detail row in a full-width, horizontally padded box and follows it with a 16dp
 * spacer.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.Spacing
import app.core.ImportStopViewItem

/**
 * Because the class is a (LazyListScope) -> Unit, an instance can be passed wherever lazy-list
 * content is expected.
 */
class StopListItems(private val stops: List<ImportStopViewItem>, private val controller: ImportManifestSelectStopsPageController) : (LazyListScope) -> Unit {
    private fun addItems(scope: LazyListScope) {
        // Compose requires unique keys, so two stops with the same stopId make the list throw; an
        // empty list adds no rows.
        scope.items(
            items = stops,
            // Each stop is keyed by its own identity so rows keep their state when the list changes
            key = { stop: ImportStopViewItem -> stop.stopId },
            itemContent = { stop: ImportStopViewItem ->
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.Default)
                ) {
                    // The controller decides how each stop row looks.
                    controller.ManifestStopDetailRow(stop)
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        )
    }

    /**
     * Calling the instance only forwards the scope to addItems.
     */
    override fun invoke(scope: LazyListScope) {
        addItems(scope)
    }
}
