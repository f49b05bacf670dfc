/*
 * Parent data for a Box child that holds its alignment and whether it sizes to the parent. Layout
 * reads it through the parent-data modifier hook.
 */
package app.core

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ParentDataModifier as ParentDataProvider
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.unit.Density

class BoxChildData(
    var alignment: Alignment,
    var matchParentSize: Boolean,
    inspectorInfo: InspectorInfo.() -> Unit
) : InspectorValueInfo(inspectorInfo), ParentDataProvider {
    /**
     * Ignores any parent data coming from modifiers further out and supplies this instance itself.
     */
    override fun Density.modifyParentData(parentData: Any?): BoxChildData =
        this@BoxChildData

    /**
     * Equality covers only alignment and matchParentSize and leaves out the inspector info, so
     * modifiers built with different inspector lambdas still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherModifier = other as? BoxChildData ?: return false
        return alignment == otherModifier.alignment &&
                matchParentSize == otherModifier.matchParentSize
    }

    override fun hashCode(): Int {
        var result = alignment.hashCode()
        result = 31 * result + matchParentSize.hashCode()
        return result
    }

    override fun toString(): String =
        "BoxChildData(" +
                "alignment=$alignment, " +
                "matchParentSize=$matchParentSize)"
}
