package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.compose.foundation.lazy.LazyListScope

/**
 * A LazyListScope content emitter.
 *
 * Emits the scrollable form content lambda for use within [FormScaffoldLayout].
 */
internal class FormScaffoldFormItems(private val scrollableFormContent: LazyListScope.() -> Unit) : (LazyListScope) -> Unit {
    /**
     * Emits the scrollable form content.
     *
     * @param p1 LazyListScope context
     */
    override fun invoke(p1: LazyListScope): Unit = emitFormItems(p1)

    /**
     * Emits the scrollable form content lambda.
     *
     * @param scope LazyListScope context
     */
    private fun emitFormItems(scope: LazyListScope) {
        // The caller's content is emitted unchanged; an empty lambda gives an empty list.
        scrollableFormContent(scope)
    }
}
