package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.compose.foundation.lazy.LazyListScope

/**
 * A LazyListScope content emitter.
 *
 * Emits the scrollable form content of the dialog form scaffold.
 */
internal class DialogFormScaffoldContent(private val scrollableFormContent: LazyListScope.() -> Unit) : (LazyListScope) -> Unit {
    /**
     * Emits the scrollable form content.
     *
     * @param p1 LazyListScope context
     */
    override fun invoke(p1: LazyListScope): Unit =
        emitScrollableContent(p1)

    /**
     * Emits the scrollable form content into the LazyListScope.
     *
     * @param scope LazyListScope context
     */
    private fun emitScrollableContent(scope: LazyListScope) {
        // The whole list content comes from the caller; nothing is added or reordered here, so an
        // empty lambda yields an empty list.
        scrollableFormContent(scope)
    }
}
