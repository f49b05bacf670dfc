package app.core

import androidx.compose.animation.core.VectorConvertersKt

/**
 * defaultRect returns this one shared instance instead of allocating one on each read.
 */
private val HalfRect = Rect2(0.5f, 0.5f, 0.5f, 0.5f)

@Suppress("unused")
internal val Rect2.Companion.defaultRect: Rect2 get() = HalfRect

@Suppress("unused")
val Offset.Companion.defaultOffset: Long get() = OffsetFactory.of(0.5f, 0.5f)

@Suppress("unused")
val Size2.Companion.defaultSize: Long get() = SizeFactory.of(0.5f, 0.5f)

@Suppress("unused")
val IntOffset.Companion.defaultIntOffset: Long get() = IntOffsetFactory.of(1, 1)

@Suppress("unused")
val IntSize.Companion.defaultIntSize: Long get() = IntSizeFactory.of(1, 1)

val Dp.Companion.defaultDampingRatio: Dp get() = Dp(0.1f)

@Suppress("unused")
val Int.Companion.defaultIntValue: Int get() = 1

val visibilityThresholds: Map<VectorConverter<*>, Number>
    get() = VISIBILITY_THRESHOLDS

// Visibility threshold for each vector converter
private val VISIBILITY_THRESHOLDS = mapOf(
    VectorConvertersKt.c(Int.Companion) to 1f,
    VectorConvertersKt.g(IntOffset.Companion) to 1f,
    VectorConvertersKt.f(IntSize.Companion) to 1f,
    VectorConvertersKt.b(Float.Companion) to 0.01f,
    VectorConvertersKt.i(Rect2.Companion) to 0.5f,
    VectorConvertersKt.j(Size2.Companion) to 0.5f,
    VectorConvertersKt.h(Offset.Companion) to 0.5f,
    VectorConvertersKt.d(Dp.Companion) to 0.1f,
    VectorConvertersKt.e(VectorFactory.Companion) to 0.1f,
)
