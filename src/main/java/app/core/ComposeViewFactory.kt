/*
 * Supplies the layout ID that ComposeContainer inflates, finds the ComposeView in the inflated
 * page and sets its disposal strategy, which prepare applies before any content is set.
 */
package app.core

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.garnofen.drive.R

/**
 * The full-screen compose page layout that fragments share (compose_fragment: one ComposeView,
 * fullComposeView): its layout, its ComposeView in an inflated page, and that view made ready for
 * a fragment.
 */
object ComposeViewFactory {
    fun layoutResId(): Int = R.layout.compose_fragment

    /**
     * Throws IllegalArgumentException when the root is null or lacks fullComposeView, instead of
     * returning null.
     */
    fun create(rootView: View?): ComposeView =
        requireNotNull(rootView?.findViewById(R.id.fullComposeView)) { "The page has no fullComposeView" }

    /** The composition is disposed with the fragment's view, not with the window. */
    fun prepare(composeView: ComposeView) {
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }
}
