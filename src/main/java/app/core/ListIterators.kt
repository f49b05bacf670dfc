package app.core

/**
 * Creates a read-only iterator that walks the items of this object by index.
 */
fun IndexedItems.iterator(): Iterator<Any?> = object : Iterator<Any?> {
    // itemCount() is read on every hasNext, so size changes during iteration are seen.
    var index = 0

    override fun hasNext(): Boolean {
        return index < itemCount()
    }

    override fun next(): Any? {
        return itemAt(index++)
    }
}
