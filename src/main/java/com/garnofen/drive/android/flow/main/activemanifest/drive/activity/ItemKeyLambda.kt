/*
 * Turns a key function that takes both index and item into the index-only key callback a lazy
 * column expects, by looking up items[index] first.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem
import kotlin.jvm.functions.Function2

/**
 * Key for each item in the stops list lazy column.
 */
internal class ItemKeyLambda(
    private val key: Function2<Int, ActiveManifestActivityItem, Any>,
    private val items: List<ActiveManifestActivityItem>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = keyAt(index)

    fun keyAt(index: Int): Any = key.invoke(index, items[index])
}
