/*
 * Builds a modifier that binds the stop card reference inside the given ConstraintLayout scope,
 * centring it above the parent's bottom with the stored margin.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

internal class UpcomingStopCardModifier(
    private val constraintLayoutScope: ConstraintLayoutScope,
    private val stopCardRef: ConstrainedLayoutReference,
    private val bottomMargin: Float
) {
    fun Modifier.invoke(): Modifier {
        return with(constraintLayoutScope) {
            // Each call creates a new AboveBottomConstraint, and its method reference becomes the
            // constrainAs block.
            constrainAs(stopCardRef,
                AboveBottomConstraint(bottomMargin)::constrainAboveBottom
            )
        }
    }
}
