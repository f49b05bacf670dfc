/*
 * Produces a scale factor that pulses back and forth between a minimum and a maximum, for use in a
 * composable's scale modifier. When disabled it returns the neutral scale 1 and creates no
 * animation.
 */
package com.garnofen.drive.androidcore.ui.compose.animate

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue

object SrAnimations {
    @Stable
    @Composable
    fun pulsatingAnimatedScale(
        minScale: Float = 1f,
        maxScale: Float = 1.25F,
        duration: Int = 1000,
        enabled: Boolean = true
    ): Float {
        // Returning before rememberInfiniteTransition means no transition is remembered while
        // disabled, so turning enabled back on starts a fresh transition from minScale.
        if (!enabled) return 1F
        val infiniteTransition = rememberInfiniteTransition()
        val scaleAnimation by infiniteTransition.animateFloat(
            initialValue = minScale,
            targetValue = maxScale,
            animationSpec = infiniteRepeatable(
                animation = keyframes {
                    // With the default duration of 1000, the value holds at minScale for the first
                    // 500 ms and then rises to maxScale at 1000 ms; Reverse then plays the same
                    // path backwards.
                    durationMillis = duration
                    minScale at 500
                    maxScale at 1000
                },
                repeatMode = RepeatMode.Reverse,
            )
        )
        return scaleAnimation
    }
}
