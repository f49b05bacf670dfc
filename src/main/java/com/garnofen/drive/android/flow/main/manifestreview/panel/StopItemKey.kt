/*
 * Key function for stop items that ignores the index and returns item.key.
 */
package com.garnofen.drive.android.flow.main.manifestreview.panel

import app.core.ManifestReviewStopItem

class StopItemKey : (Int, ManifestReviewStopItem) -> Any? {
    override fun invoke(idx: Int, item: ManifestReviewStopItem): Any? {
        return item.key
    }
}
