/*
 * Suppressing these checks at file level lets this file import LayoutOrientation, which the
 * compiler would otherwise report as not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

import androidx.compose.foundation.layout.LayoutOrientation

/**
 * Describes layout bounds in terms of a main axis and a cross axis rather than width and height,
 * so row-like and column-like layouts can share one piece of logic.
 */
internal data class OrientationIndependentConstraints(
    val mainAxisMin: Int,
    val mainAxisMax: Int,
    val crossAxisMin: Int,
    val crossAxisMax: Int,
) {
    // Extracts an OrientationIndependentConstraints from packed constraints and a LayoutOrientation
    constructor(
        constraints: Long,
        orientation: LayoutOrientation
    ) : this(
        mainAxisMin = if (orientation == LayoutOrientation.Horizontal) {
            ConstraintsUtil.minWidth(constraints)
        } else {
            ConstraintsUtil.minHeight(constraints)
        },
        mainAxisMax = if (orientation == LayoutOrientation.Horizontal) {
            ConstraintsUtil.maxWidth(constraints)
        } else {
            ConstraintsUtil.maxHeight(constraints)
        },
        crossAxisMin = if (orientation == LayoutOrientation.Horizontal) {
            // For Horizontal, the main axis is width and the cross axis is height; any other
            // orientation swaps them. For example, Vertical with width 10..100 and height 0..50
            // gives main 0..50 and cross 10..100.
            ConstraintsUtil.minHeight(constraints)
        } else {
            ConstraintsUtil.minWidth(constraints)
        },
        crossAxisMax = if (orientation == LayoutOrientation.Horizontal) {
            ConstraintsUtil.maxHeight(constraints)
        } else {
            ConstraintsUtil.maxWidth(constraints)
        }
    )

    /**
     * Packs this [OrientationIndependentConstraints] into a packed constraints value using the [orientation] to match
     * mainAxis and crossAxis to width and height.
     */
    fun toPackedConstraints(orientation: LayoutOrientation) =
        if (orientation == LayoutOrientation.Horizontal) {
            // Main bounds go first for Horizontal and cross bounds go first otherwise, which
            // undoes the swap made by the constructor.
            ConstraintsPacker.pack(
                mainAxisMin, mainAxisMax, crossAxisMin, crossAxisMax
            )
        } else {
            ConstraintsPacker.pack(
                crossAxisMin, crossAxisMax, mainAxisMin, mainAxisMax
            )
        }
}
