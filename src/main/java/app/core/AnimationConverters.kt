/*
 * Supplies default values for Compose geometry and unit types as companion extension properties,
 * plus a shared lookup from each animation vector converter to the smallest change treated as
 * visible. Most of these properties are values callers read directly, while the threshold map is
 * read through a public getter backed by one private map.
 */
package app.core

import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorConverter
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/**
 * Built once, so every read of defaultRect returns this same Rect instance, whereas the other
 * defaults build a new value on each read.
 */
private val HalfRect = Rect(0.5f, 0.5f, 0.5f, 0.5f)

@Suppress("unused")
internal val Rect.Companion.defaultRect: Rect get() = HalfRect

@Suppress("unused")
val Offset.Companion.defaultOffset: Offset get() = Offset(0.5f, 0.5f)

@Suppress("unused")
val Size.Companion.defaultSize: Size get() = Size(0.5f, 0.5f)

@Suppress("unused")
val IntOffset.Companion.defaultIntOffset: IntOffset get() = IntOffset(1, 1)

@Suppress("unused")
val IntSize.Companion.defaultIntSize: IntSize get() = IntSize(1, 1)

/**
 * Its value equals the threshold listed below for Dp.VectorConverter.
 */
val Dp.Companion.defaultDampingRatio: Dp get() = Dp(0.1f)

@Suppress("unused")
val Int.Companion.defaultIntValue: Int get() = 1

/**
 * Returns the same private map on every read. A lookup with a converter not listed there gives
 * null.
 */
val visibilityThresholds: Map<TwoWayConverter<*, *>, Number>
    get() = VISIBILITY_THRESHOLDS

// Visibility threshold for each vector converter
private val VISIBILITY_THRESHOLDS: Map<TwoWayConverter<*, *>, Number> = mapOf(
    Int.VectorConverter to 1f,
    IntOffset.VectorConverter to 1f,
    IntSize.VectorConverter to 1f,
    Float.VectorConverter to 0.01f,
    Rect.VectorConverter to 0.5f,
    Size.VectorConverter to 0.5f,
    Offset.VectorConverter to 0.5f,
    Dp.VectorConverter to 0.1f,
    DpOffset.VectorConverter to 0.1f,
)
