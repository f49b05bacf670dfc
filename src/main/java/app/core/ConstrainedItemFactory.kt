/*
 * Creates list items under constraints fixed at construction. For a vertical list only the
 * incoming max width is kept and height is unbounded; for a horizontal list only max height is
 * kept and width is unbounded. createItem looks up the key at an index, measures the item with
 * those constraints and passes the index, key and measurements to the factory.
 */
package app.core

internal class ConstrainedItemFactory(
    constraints: Long,
    isVertical: Boolean,
    val source: ItemSource,
    val layout: ItemLayout,
    val factory: ItemFactory
) {
    private val constraints: Long

    init {
        val maxWidth = if (isVertical) ConstraintsUtil.maxWidth(constraints) else Int.MAX_VALUE
        val maxHeight = if (!isVertical) ConstraintsUtil.maxHeight(constraints) else Int.MAX_VALUE
        this.constraints = ConstraintsPacker.create(maxWidth = maxWidth, maxHeight = maxHeight)
    }

    fun getSourceMap(): Map<Any, Int> = source.keyIndexMap()

    fun getConstraints(): Long = constraints

    fun createItem(index: Int): ItemResult {
        val data = source.keyAt(index)
        val measurements = layout.measure(index, constraints)
        return factory.create(index, data, measurements)
    }
}
