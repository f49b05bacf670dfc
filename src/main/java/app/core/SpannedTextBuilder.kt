/*
 * Turns a string plus style data into a CharSequence with spans attached. With no span styles, no
 * placeholders, and both textStyle checks passing, the text is returned without spans. Otherwise
 * it is made Spannable, and the span extension functions are applied in a fixed order, ending with
 * qu2.b for the placeholders.
 */
package app.core

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.CharacterStyle

import androidx.compose.ui.text.font.d
import androidx.compose.ui.text.font.k
import androidx.compose.ui.text.font.l
import androidx.compose.ui.text.font.n
import androidx.compose.ui.text.platform.extensions.SpannableExtensions_androidKt

import kotlin.jvm.functions.Function4

import app.core.ba4
import app.core.ol0
import app.core.qb4
import app.core.qu2
import app.core.sa4
import app.core.vb4
import app.core.xv1

abstract class SpannedTextBuilder {
    /**
     * A CharacterStyle that changes nothing when drawn; attaching it still marks the range with a
     * span.
     */
    private object placeholderStyle : CharacterStyle() {
        override fun updateDrawState(textPaint: TextPaint) {
            // no-op
        }
    }

    companion object {
        fun buildStyledText(
            text: String,
            fontSize: Float,
            textStyle: qb4,
            spanStyles: List<*>,
            placeholders: List<*>,
            density: ol0,
            resourceLoader: Function4<d?, n, k, l, Any>?,
            createFallbackTypeface: Boolean
        ): CharSequence {
            // The text is processed only when createFallbackTypeface is true and
            // androidx.emoji2.text.c.k() returns true; otherwise the input is used as it is.
            val emojiSupportMatch = if (createFallbackTypeface && androidx.emoji2.text.c.k()) {
                androidx.emoji2.text.c.c().r(text)
            } else {
                text
            }
            if (spanStyles.isEmpty() && placeholders.isEmpty() && textStyle.D() == sa4.c.a() &&
                vb4.e(textStyle.s())
            ) {
                return emojiSupportMatch
            }

            // Text that is already Spannable is reused, so its existing spans survive; any other
            // text is copied into a new SpannableString.
            val spannableString = if (emojiSupportMatch is Spannable) {
                emojiSupportMatch
            } else {
                val spannable = SpannableString(emojiSupportMatch)
                spannable
            }

            if (textStyle.A() == ba4.b.d()) {
                val spanStyle = placeholderStyle
                SpannableExtensions_androidKt.t(spannableString, spanStyle, 0, text.length)
            }

            // p always receives a non-null style: textStyle.t() when set, else xv1.c.a(). q is
            // used only when usesDefaultLineBreak is true and t() is null.
            if (!usesDefaultLineBreak(textStyle) || textStyle.t() != null) {
                val xvVar = textStyle.t()
                val fallbackLineStyle = xvVar ?: xv1.c.a()
                SpannableExtensions_androidKt.p(spannableString, textStyle.s(), fontSize, density, fallbackLineStyle)
            } else {
                SpannableExtensions_androidKt.q(spannableString, textStyle.s(), fontSize, density)
            }

            SpannableExtensions_androidKt.x(spannableString, textStyle.D(), fontSize, density)
            SpannableExtensions_androidKt.v(spannableString, textStyle, spanStyles, density, resourceLoader)
            qu2.b(spannableString, placeholders, density)

            return spannableString
        }

        /**
         * A null w() or a null a() counts as true, so only c() on a present value can make this
         * false.
         */
        private fun usesDefaultLineBreak(textStyle: qb4): Boolean {
            val platformStyleVar = textStyle.w()
            val basicStyle = platformStyleVar?.a()
            return basicStyle?.c() ?: true
        }
    }
}
