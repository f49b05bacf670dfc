/*
 * Applies an lx3 span style to an fc paint. applyTextStyle sets text size, typeface, the optional
 * paint adjustments and letter spacing in that order. It then returns either null or a new lx3
 * holding only those letter spacing, background and baseline shift values that pass
 * createFallbackStyle's checks. applyPaintFlags separately sets the subpixel and linear text flags
 * and the hinting from an optional fb4.
 */
package app.core

import android.graphics.Paint
import android.graphics.Typeface

import androidx.compose.ui.text.font.d
import androidx.compose.ui.text.font.k
import androidx.compose.ui.text.font.l
import androidx.compose.ui.text.font.n

import kotlin.jvm.functions.Function4

import app.core.b60
import app.core.fb4
import app.core.fc
import app.core.hv3
import app.core.lo
import app.core.lx3
import app.core.ol0
import app.core.qa4
import app.core.ub4
import app.core.ux1
import app.core.vx1
import app.core.wb4

abstract class TextPaintApplier {
    companion object {
        fun applyTextStyle(
            paint: fc,
            spanStyle: lx3,
            resourceLoader: Function4<d?, n, k, l, Any>,
            density: ol0,
            createFallbackTypeface: Boolean
        ): lx3? {
            // For unit wb4.b.b() the size becomes density.S0 of the value. For wb4.b.a() the
            // current size is multiplied instead: 16 with ub4.h of 1.5 becomes 24. Any other unit
            // keeps the current size.
            val unitType = ub4.g(spanStyle.k())

            if (wb4.g(unitType, wb4.b.b())) {
                paint.setTextSize(density.S0(spanStyle.k()))
            } else if (wb4.g(unitType, wb4.b.a())) {
                val scaleFactor = ub4.h(spanStyle.k())
                paint.setTextSize(paint.getTextSize() * scaleFactor)
            }

            // Runs only when at least one of i(), l() or n() is set. Missing parts fall back to
            // n.e.e(), k.b.b() and l.b.a() before resourceLoader is called, and its result must be
            // a Typeface or the cast throws ClassCastException.
            if (hasFontOverride(spanStyle)) {
                val fontFamily = spanStyle.i()
                val fontWeight = spanStyle.n() ?: n.e.e()
                val fontStyle = spanStyle.l()
                val resolvedFontStyle = k.c(fontStyle?.i() ?: k.b.b())
                val fontSynthesis = spanStyle.m()
                val resolvedFontSynthesis = l.e(fontSynthesis?.m() ?: l.b.a())
                val typeface = resourceLoader.invoke(
                    fontFamily,
                    fontWeight,
                    resolvedFontStyle,
                    resolvedFontSynthesis
                )
                paint.setTypeface(typeface as Typeface)
            }

            // Null values and values equal to ux1.f.a() are skipped.
            spanStyle.p()?.let { underline ->
                if (underline != ux1.f.a()) {
                    vx1.a.b(paint, underline)
                }
            }

            // An empty settings string is not applied, so the paint keeps its current settings.
            spanStyle.j()?.let { fontFeatureSettings ->
                if (fontFeatureSettings.isNotEmpty()) {
                    paint.setFontFeatureSettings(fontFeatureSettings)
                }
            }

            // Unless the value equals qa4.c.a(), scale X is multiplied by b() and c() is added to
            // skew X. For example, scale 1.0 with b() of 0.8 gives 0.8, and skew 0 with c() of
            // -0.25 gives -0.25.
            spanStyle.u()?.let { lineHeightStyle ->
                if (lineHeightStyle != qa4.c.a()) {
                    paint.setTextScaleX(paint.getTextScaleX() * lineHeightStyle.b())
                    paint.setTextSkewX(paint.getTextSkewX() + lineHeightStyle.c())
                }
            }

            paint.d(spanStyle.g())

            paint.c(spanStyle.f(), hv3.b.a(), spanStyle.c())

            paint.f(spanStyle.r())
            paint.g(spanStyle.s())

            paint.e(spanStyle.h())
            // Letter spacing comes after size and scale X are final, because the relative value
            // divides by both.
            val letterSpacingUnit = ub4.g(spanStyle.o())
            var newSpanStyle: lx3? = null

            if (wb4.g(letterSpacingUnit, wb4.b.b())) {
                val letterSpacingSp = ub4.h(spanStyle.o())

                // A zero value sets nothing here. Otherwise the pixel spacing is divided by size
                // times scale X: 4 px at size 20 and scale 1 gives 0.2. A zero product skips the
                // division.
                if (letterSpacingSp != 0.0f) {
                    val textSize = paint.getTextSize()
                    val scaleX = paint.getTextScaleX()
                    val scaledTextSize = textSize * scaleX
                    val letterSpacingPx = density.S0(spanStyle.o())

                    if (scaledTextSize != 0.0f) {
                        val relativeSpacing = letterSpacingPx / scaledTextSize
                        paint.setLetterSpacing(relativeSpacing)
                    }

                    newSpanStyle = createFallbackStyle(
                        spanStyle.o(),
                        createFallbackTypeface,
                        spanStyle.d(),
                        spanStyle.e()
                    )
                }
            }

            // Runs whenever the block above produced no style, including when createFallbackStyle
            // returned null there. For unit wb4.b.a() the raw value is used directly as the
            // spacing.
            if (newSpanStyle == null) {
                if (wb4.g(ub4.g(spanStyle.o()), wb4.b.a())) {
                    paint.setLetterSpacing(ub4.h(spanStyle.o()))
                }

                newSpanStyle = createFallbackStyle(
                    spanStyle.o(),
                    createFallbackTypeface,
                    spanStyle.d(),
                    spanStyle.e()
                )
            }

            return newSpanStyle
        }

        private fun ensureNonZero(value: Float): Float {
            return if (value == 0f) Float.MIN_VALUE else value
        }

        /**
         * Each value is kept only if its own check passes; otherwise it is reset to ub4.b.a(),
         * null or b60.b.f(). Null is returned when none pass. Letter spacing also needs
         * createFallbackTypeface, and a background equal to b60.b.f() or b60.b.e() never passes.
         */
        private fun createFallbackStyle(
            letterSpacing: Long,
            createFallbackTypeface: Boolean,
            background: Long,
            baselineShift: lo?
        ): lx3? {
            val needsLetterSpacingFallback = createFallbackTypeface &&
                    wb4.g(ub4.g(letterSpacing), wb4.b.b()) &&
                    ub4.h(letterSpacing) != 0.0f

            val needsBackgroundFallback = !b60.n(background, b60.b.f()) &&
                    !b60.n(background, b60.b.e())

            val needsBaselineShiftFallback = baselineShift != null &&
                    !lo.e(baselineShift.h(), lo.b.a())

            return if (needsLetterSpacingFallback || needsBackgroundFallback || needsBaselineShiftFallback) {
                lx3(
                    letterSpacing = if (needsLetterSpacingFallback) {
                        letterSpacing
                    } else {
                        ub4.b.a()
                    },
                    baselineShift = if (needsBaselineShiftFallback) {
                        baselineShift
                    } else {
                        null
                    },
                    background = if (needsBackgroundFallback) {
                        background
                    } else {
                        b60.b.f()
                    }
                )
            } else {
                null
            }
        }

        private fun hasFontOverride(spanStyle: lx3): Boolean {
            return spanStyle.i() != null ||
                    spanStyle.l() != null ||
                    spanStyle.n() != null
        }

        /**
         * A null textPaint is replaced by fb4.c.a(). The subpixel flag is set or cleared from c(),
         * and then b() picks the hinting. Only the first branch adds LINEAR_TEXT_FLAG, and
         * unmatched values leave the flags and hinting unchanged.
         */
        fun applyPaintFlags(
            paint: fc,
            textPaint: fb4?
        ) {
            val resolvedPaint = textPaint ?: fb4.c.a()

            val subpixelFlags = if (resolvedPaint.c()) {
                paint.getFlags() or Paint.SUBPIXEL_TEXT_FLAG
            } else {
                paint.getFlags() and Paint.SUBPIXEL_TEXT_FLAG.inv()
            }
            paint.setFlags(subpixelFlags)

            when (resolvedPaint.b()) {
                fb4.b.a.b() -> {
                    paint.setFlags(paint.getFlags() or Paint.LINEAR_TEXT_FLAG)
                    paint.setHinting(Paint.HINTING_OFF)
                }

                fb4.b.a.a() -> {
                    paint.getFlags()
                    paint.setHinting(Paint.HINTING_ON)
                }

                fb4.b.a.c() -> {
                    paint.getFlags()
                    paint.setHinting(Paint.HINTING_OFF)
                }

                else -> {
                    paint.getFlags()
                }
            }
        }
    }
}
