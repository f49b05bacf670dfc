/*
 * Shows a caller-supplied Compose lambda inside the dialog's ComposeView, wrapped in
 * GarnoFenAppTheme. The factories store the lambda and the size mode. BaseDialog then inflates the
 * layout and calls initialiseView. A null lambda makes hasContent false, so TransientDialog
 * dismisses the dialog.
 */
package com.garnofen.drive.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

open class BaseComposeDialog : TransientDialog() {

    companion object {

        fun create(content: (@Composable () -> Unit)?): BaseComposeDialog {
            val dialog = BaseComposeDialog()
            dialog.content = content
            return dialog
        }

        fun createFullscreen(content: (@Composable () -> Unit)?): BaseComposeDialog {
            val dialog = BaseComposeDialog()
            // Type 2 makes BaseDialog.onResume give the window WRAP_CONTENT width and height.
            dialog.dialogType = 2
            dialog.content = content
            return dialog
        }
    }

    override var dialogType: Int = 1

    override val layoutId: Int
        get() = R.layout.compose_fragment

    override val hasContent: Boolean
        get() = content != null

    var content: (@Composable () -> Unit)? = null

    override fun initialiseView(view: View, bundle: Bundle?) {
        val composeView = view.findViewById<ComposeView>(R.id.fullComposeView)
        // Disposes the composition when the lifecycle of the view tree is destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            GarnoFenAppTheme {
                // content is read when composing and is not observable state, so assigning it
                // after the view exists does not redraw anything.
                content?.invoke()
            }

        }
    }
}
