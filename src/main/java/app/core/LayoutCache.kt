/*
 * Caches a packed text size computed from a style, density and font resolver, and recomputes it
 * only when one of its inputs changes. getValue returns the stored result without measuring again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

import androidx.compose.foundation.text.computeSizeForDefaultText
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class LayoutCache(
    private var layoutDirection: LayoutDirection,
    private var density: Density,
    private var fontResolver: FontFamily.Resolver,
    private var textStyle: TextStyle,
    private var key: Any?
) {
    /**
     * Computed at construction, after the constructor properties it reads have been set.
     */
    private var cachedValue: Long = computeValue()

    fun computeValue(): Long =
        computeSizeForDefaultText(
            textStyle,
            density,
            fontResolver
        ).packedValue

    fun update(
        layoutDirection: LayoutDirection,
        density: Density,
        fontResolver: FontFamily.Resolver,
        textStyle: TextStyle,
        key: Any?
    ) {
        // A change in any input triggers recomputation, including layoutDirection and key, which
        // computeValue does not read. Equal inputs leave the cached value unchanged.
        if (
            layoutDirection != this.layoutDirection ||
            density != this.density ||
            textStyle != this.textStyle ||
            fontResolver != this.fontResolver ||
            key != this.key
        ) {
            this.layoutDirection = layoutDirection
            this.density = density
            this.fontResolver = fontResolver
            this.textStyle = textStyle
            this.key = key
            // Must run after the fields are assigned, because computeValue reads them.
            cachedValue = computeValue()
        }
    }

    fun getValue(): Long = cachedValue
}
