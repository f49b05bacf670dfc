package app.core

/**
 * The offset is computed from an IntSize when applied, not stored.
 */
data class Slide(
    val slideOffset: (IntSize) -> IntOffset,
    val animationSpec: FiniteAnimationSpec<IntOffset>
)
