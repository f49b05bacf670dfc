/*
 * Holds two composable lambdas of the stop list that capture nothing, so one instance of each
 * serves every composition; each passes currentComposer and 0 straight through to the call it
 * makes.
 */
package com.garnofen.drive.android.flow.main.manifestreview.panel

import androidx.compose.foundation.layout.o
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle

import app.core.ar2
import app.core.cj3
import app.core.kx3
import app.core.lt1

/**
 * Composable lambdas of the stop list that capture nothing and are shared across compositions.
 */
internal object ManifestReviewStopListComposableSingletons {
    /**
     * The lt1 receiver goes unused; only a modifier built from SrPageStyle.largePadding is passed
     * to kx3.a.
     */
    val stopListLambda1: @Composable lt1.() -> Unit = {
        kx3.a(Modifier.o(SrPageStyle.largePadding), currentComposer, 0)
    }

    /**
     * The icon has no content description, so accessibility services treat the sort icon as
     * decorative.
     */
    val stopListLambda2: @Composable cj3.() -> Unit = {
        Icon(
            painter = ar2.d(R.drawable.ic_sort, currentComposer, 0),
            contentDescription = null
        )
    }
}
