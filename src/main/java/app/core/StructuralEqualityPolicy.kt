package app.core

internal object StructuralEqualityPolicy : EqualityPolicy<Any?> {
    /**
     * Uses equals(), so equal but distinct instances are equivalent, as are two nulls.
     */
    override fun isEquivalent(a: Any?, b: Any?) = a == b
    override fun toString() = "StructuralEqualityPolicy"
}
