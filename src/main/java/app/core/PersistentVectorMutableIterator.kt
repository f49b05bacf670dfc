/*
 * A mutable list iterator over a PersistentVectorBuilder that reads elements through a
 * ChunkIterator over vector.k() and then from vector.m(). Each mutation goes to the builder, and
 * the iterator then refreshes its size, the recorded vector.j() and the trie iterator. If
 * vector.j() changes any other way, the next call throws ConcurrentModificationException.
 */
package app.core

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.PersistentVectorBuilder
import java.util.ConcurrentModificationException

class PersistentVectorMutableIterator(private val vector: PersistentVectorBuilder<Any?>, index: Int) :
    PersistentVectorIterator(index, vector.size), MutableListIterator<Any?> {
    private var trieIterator: ChunkIterator? = null
    private var expectedModCount: Int = vector.j()
    /**
     * The value -1 means no element may be removed or set. next and previous set it, and add and
     * remove clear it.
     */
    private var lastIndex: Int

    init {
        this.lastIndex = -1
        resetIterator()
    }

    override fun add(element: Any?) {
        checkForComodification()
        vector.add(index, element)
        setIndex(index + 1)
        resetAfterModification()
    }

    fun checkForComodification() {
        if (expectedModCount != vector.j()) throw ConcurrentModificationException()
    }

    fun checkCanRemove() {
        if (lastIndex == -1) throw IllegalStateException()
    }

    fun resetAfterModification() {
        setSize(vector.size)
        expectedModCount = vector.j()
        this.lastIndex = -1
        resetIterator()
    }

    fun resetIterator() {
        val root = vector.k()
        if (root == null) {
            this.trieIterator = null
            return
        }

        val indexBase: Int = SingleElementArray.sizeFor(vector.size)
        // firstIteratorIndex is capped at indexBase; next and previous read positions past the
        // trie from vector.m().
        val firstIteratorIndex = index.coerceAtMost(indexBase)
        val fixedHeight = (vector.l() / 5) + 1

        val trieIterator = this.trieIterator
        if (trieIterator == null) {
            this.trieIterator = ChunkIterator(
                root, firstIteratorIndex, indexBase, fixedHeight
            )
        } else {
            trieIterator.reset(root, firstIteratorIndex, indexBase, fixedHeight)
        }
    }

    override fun next(): Any? {
        checkForComodification()
        ensureNext()
        this.lastIndex = index
        val trieIterator = this.trieIterator
        if (trieIterator == null) {
            val vectorTail = vector.m()
            val i = index
            setIndex(i + 1)
            return vectorTail[i]
        }
        if (trieIterator.hasNext()) {
            setIndex(index + 1)
            return trieIterator.next()
        }
        val vectorTail = vector.m()
        val i = index
        setIndex(i + 1)
        // Once the trie is used up, tail slots are offset: with trie offset 32 and index 32, this
        // reads vector.m()[0].
        return vectorTail[i - trieIterator.offset]
    }

    override fun previous(): Any? {
        checkForComodification()
        ensurePrevious()
        this.lastIndex = index - 1
        val trieIterator = this.trieIterator
        if (trieIterator == null) {
            val vectorTail = vector.m()
            setIndex(index - 1)
            return vectorTail[index]
        }
        if (index > trieIterator.offset) {
            val vectorTail = vector.m()
            setIndex(index - 1)
            // index has already been decremented, so with offset 32 and index 33 this reads
            // vector.m()[0].
            return vectorTail[index - trieIterator.offset]
        }
        setIndex(index - 1)
        return trieIterator.previous()
    }

    override fun remove() {
        checkForComodification()
        checkCanRemove()
        vector.removeAt(lastIndex)
        // After next, lastIndex is index - 1, so the cursor steps back onto the removed slot.
        // After previous, the two are equal and the cursor stays where it is.
        if (lastIndex < index) setIndex(lastIndex)
        resetAfterModification()
    }

    override fun set(element: Any?) {
        checkForComodification()
        checkCanRemove()
        vector.set(lastIndex, element)
        // Size is unchanged, so only the recorded vector.j() and the trie iterator are refreshed.
        // lastIndex stays set, so set may be called again.
        expectedModCount = vector.j()
        resetIterator()
    }
}
