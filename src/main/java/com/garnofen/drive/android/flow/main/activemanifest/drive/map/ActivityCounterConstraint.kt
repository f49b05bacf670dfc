/*
 * Supplies a shared rule that places an element near the parent's top-end corner, 8 dp in from the
 * end edge.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal class ActivityCounterConstraint {
    fun constrainActivityCounter(constraints: ConstrainScope) = with(constraints) {
        end.linkTo(parent.end, margin = 8.dp)
        top.linkTo(parent.top, margin = ActiveManifestMapController.endMargin)
    }

    companion object {
        /**
         * The class holds no state, so one instance can be reused across layouts.
         */
        val instance = ActivityCounterConstraint()
    }
}
