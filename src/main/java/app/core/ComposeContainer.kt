/*
 * Gives fragments the shared compose page layout and fills its ComposeView. The disposal strategy
 * is set before the content, so the content lives exactly as long as the fragment's view.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

/**
 * A Compose page in a fragment: the shared compose_fragment layout ([ComposeViewFactory]) and its
 * ComposeView given the page's content, disposed with the fragment's view.
 */
object ComposeContainer {
    fun layoutId(): Int = ComposeViewFactory.layoutResId()

    fun setContent(composeView: ComposeView, content: @Composable () -> Unit) {
        ComposeViewFactory.prepare(composeView)
        composeView.setContent(content)
    }
}
