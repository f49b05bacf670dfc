/*
 * Supplies a fade transition for animated content swaps in which the outgoing content is gone
 * before the incoming content appears.
 */
package com.garnofen.drive.android.ui.compose.animate

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith

object ContentAnimator {
    /**
     * With the defaults, outgoing content fades over 0–90 ms and incoming content fades from 90 to
     * 690 ms, so the two never overlap.
     */
    fun <S> autoFadeAnimationSpec(
        duration: Int = 600,
        crossFadeDelay: Int = 90,
    ): AnimatedContentTransitionScope<S>.() -> ContentTransform = {
        fadeIn(
            tween(
                duration,
                crossFadeDelay
            )
        ) togetherWith fadeOut(
            tween(
                crossFadeDelay,
                0
            )
        )
    }
}
