package app.core

class MapValueIterator<K, V>(map: ax3<K?, V?>, iterator: MutableIterator<MutableMap.MutableEntry<K?, V?>?>?) :
    MapIterator<K?, V?, V?>(map, iterator), MutableIterator<V?> {
    /**
     * Returns the value of the current entry and advances.
     * @throws IllegalStateException if there is no current entry
     */
    override fun next(): V? {
        // The entry is read before advance() moves the current position; a null value is returned
        // as is.
        val entry: MutableMap.MutableEntry<K?, V?> = currentEntry() ?: throw IllegalStateException()
        advance()
        return entry.value
    }
}
