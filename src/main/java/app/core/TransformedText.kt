/*
 * Pairs an AnnotatedString with the IndexMapper supplied alongside it.
 */
package app.core

import androidx.compose.ui.text.AnnotatedString

data class TransformedText(
    val text: AnnotatedString,
    val offsetMapping: IndexMapper
)
