package app.core

/**
 * 对 Long 值的值类包装。
 *
 * @property rawValue 包装的 Long 值。
 */
@JvmInline
value class TimeSpan(
    private val rawValue: Long
) : Comparable<TimeSpan> {
    override fun compareTo(other: TimeSpan): Int = java.lang.Long.compareUnsigned(this.rawValue, other.rawValue)

    override fun toString(): String = java.lang.Long.toUnsignedString(this.rawValue)

    companion object
}
