package app.core

/**
 * 对 Long 值的值类包装。
 *
 * @property rawValue 包装的 Long 值。
 */
@JvmInline
value class TimeSpan(
    private val rawValue: Long
) : Comparable<Any?> {
    companion object

    /**
     * Comparing against null or a non-TimeSpan throws at the cast.
     */
    override fun compareTo(other: Any?): Int = java.lang.Long.compareUnsigned(this.rawValue, (other as TimeSpan).rawValue)

    override fun toString(): String = java.lang.Long.toUnsignedString(this.rawValue)
}
