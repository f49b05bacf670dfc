/*
 * Holds one TextView text change: the view, the text, and its start, before and count values.
 */
package app.core

import android.widget.TextView

data class TextViewTextChangeEvent(
    val view: TextView?,
    val text: CharSequence?,
    val start: Int,
    val before: Int,
    val count: Int,
)
