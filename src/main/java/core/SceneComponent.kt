/*
 * Passes the content padding to the main screen's destinations; ContentPadding keeps only the root
 * view and, on refresh, asks for window insets to be dispatched to it again.
 */
package core

import android.view.View
import androidx.core.view.ViewCompat

/** The main screen's scene as its destinations read it: the padding their content keeps. */
class SceneComponent(val contentPadding: ContentPadding)

/**
 * The window insets that the main screen's content is padded by: refresh() asks the scene's view
 * tree to apply them again (a page resumed after another screen or a dialog gets the current ones).
 */
class ContentPadding(private val root: View) {
    fun refresh() {
        ViewCompat.requestApplyInsets(root)
    }
}
