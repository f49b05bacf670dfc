/*
 * Callers walk positions 0 to itemCount() - 1 through itemAt.
 */
package app.core

/**
 * Items reachable by position.
 */
interface IndexedItems {
    fun itemCount(): Int

    fun itemAt(index: Int): Any?
}
