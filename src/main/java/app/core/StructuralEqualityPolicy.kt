/*
 * Snapshot policy that treats two values as equivalent whenever equals reports them equal.
 */
package app.core

import androidx.compose.runtime.SnapshotMutationPolicy

internal object StructuralEqualityPolicy : SnapshotMutationPolicy<Any?> {
    override fun equivalent(a: Any?, b: Any?) = a == b
    override fun toString() = "StructuralEqualityPolicy"
}
