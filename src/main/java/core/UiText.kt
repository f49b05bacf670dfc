/*
 * Stores a resource id, a CharSequence or nothing, and looks nothing up until resolve gets
 * Resources. A Resource goes through getText, which keeps styled text, and Text returns its text
 * unchanged. The @JvmStatic factories let Java callers write UiText.resource(id).
 */
package core

import android.content.res.Resources

/**
 * A text for the view to show, given either as a string resource or as plain text, and turned into
 * a string only when the view resolves it.
 */
sealed class UiText {
    data class Resource(val resId: Int) : UiText()

    data class Text(val text: CharSequence) : UiText()

    object Empty : UiText()

    fun resolve(resources: Resources): CharSequence = when (this) {
        is Resource -> resources.getText(resId)
        is Text -> text
        Empty -> ""
    }

    companion object {
        @JvmStatic
        fun resource(resId: Int): UiText = Resource(resId)

        @JvmStatic
        fun text(text: CharSequence): UiText = Text(text)

        @JvmStatic
        fun empty(): UiText = Empty
    }
}
