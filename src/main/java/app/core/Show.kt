/*
 * GONE, unlike INVISIBLE, frees the view's space, so sibling views shift when it hides.
 */
package app.core

import android.view.View

/**
 * Shows the view, or takes it out of the layout (GONE) when not visible.
 */
fun View.show(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
