/*
 * Converts between Android spanned text and Compose AnnotatedString by storing each SpanStyle as
 * an encoded string in an android.text.Annotation under one fixed key. toSpanned writes one
 * Annotation per style range, and toAnnotatedString reads back only Annotations with that key, so
 * any other spans are dropped. The suppression gives access to Compose's internal encode and
 * decode helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.platform.DecodeHelper as SpanStyleReader
import androidx.compose.ui.platform.EncodeHelper as SpanStyleEncoder

private const val SpanStyleKey = "androidx.compose.text.SpanStyle"

/**
 * Converts this [CharSequence] to [AnnotatedString], or returns null if it is null.
 */
fun CharSequence?.toAnnotatedString(): AnnotatedString? {
    if (this == null) return null
    if (this !is Spanned) return AnnotatedString(toString())
    val annotations = this.getSpans(0, this.length, Annotation::class.java)
    val spanStyles = mutableListOf<AnnotatedString.Range<SpanStyle>>()

    annotations.forEach { annotation ->
        if (annotation.key == SpanStyleKey) {
            val start = this.getSpanStart(annotation)
            val end = this.getSpanEnd(annotation)
            val span = SpanStyleReader(annotation.value).decodeSpanStyle()
            spanStyles.add(AnnotatedString.Range(span, start, end))
        }
    }

    return AnnotatedString(this.toString(), spanStyles)
}

/**
 * Converts this [AnnotatedString] to [CharSequence].
 */
fun AnnotatedString.toSpanned(): CharSequence {
    // With no styles, this returns the plain String instead of a Spannable.
    if (spanStyles.isEmpty()) return text

    val spannable = SpannableString(text)
    val writer = SpanStyleEncoder()
    spanStyles.forEach { attr ->
        val span = attr.item as SpanStyle
        val start = attr.start
        val end = attr.end

        // The one encoder is reused, so it is reset before each style to keep earlier output out
        // of the next one.
        writer.reset()
        writer.encode(span)

        val styler = Annotation(SpanStyleKey, writer.encodedString())
        spannable.setSpan(styler, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    return spannable
}
