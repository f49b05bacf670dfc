package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem

/**
 * Content type for each item in the stops list lazy column; no content type is used.
 */
internal class ItemContentTypeLambda(
    private val items: List<ActiveManifestActivityItem>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentTypeAt(index)

    fun contentTypeAt(index: Int): Any? {
        // The item is still read so a bad index fails as in the key lambda; returning null puts
        // every item in one content type.
        items[index]
        return null
    }
}
