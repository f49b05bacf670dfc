/*
 * Mutable collection whose size always comes from the subclass's abstract count.
 */
package app.core

abstract class SizedCollection<E> : AbstractMutableCollection<E?>() {
    abstract val count: Int

    final override val size: Int
        get() = count
}
