/*
 * Walks a CollectionView's entries from a start index up to a fixed size and captures the
 * modification count at creation. next throws ConcurrentModificationException once that count has
 * changed.
 */
package app.core

import java.util.ConcurrentModificationException

class ConsignmentServiceIterator(
    private val collection: CollectionView,
    private var index: Int,
    private val size: Int
) : Iterator<ItemView> {
    private val expectedModCount: Int = collection.modificationCount()

    init {
        if (collection.isModifying()) throw ConcurrentModificationException()
    }

    override fun hasNext(): Boolean = index < size

    override fun next(): ItemView {
        checkForComodification()
        val idx = index
        // Advances by the item's size rather than by one, so a single call can skip several
        // entries.
        index += ListCursor.itemSize(collection.entries(), idx)
        return IndexedItemView(collection, idx, expectedModCount)
    }

    fun checkForComodification() {
        if (collection.modificationCount() != expectedModCount) throw ConcurrentModificationException()
    }
}
