/*
 * Holds a bottom gap and applies it as a ConstraintLayout rule that centres an element
 * horizontally above its parent's bottom edge.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal class AboveBottomConstraint(private val bottomMargin: Float) {
    fun constrainAboveBottom(constraints: ConstrainScope) = with(constraints) {
        centerHorizontallyTo(parent)
        bottom.linkTo(parent.bottom, bottomMargin.dp)
    }
}
