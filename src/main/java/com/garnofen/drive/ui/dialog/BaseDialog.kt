/*
 * Base DialogFragment that inflates a subclass layout, passes it to initialiseView, and sizes the
 * window on each resume according to dialogType. prepareContent runs before inflation in
 * onCreateView and again in onResume, so it must tolerate repeated calls. Disposables that
 * subclasses collect are cleared when the dialog is dismissed.
 */
package com.garnofen.drive.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.badoo.reaktive.disposable.CompositeDisposable
import com.garnofen.drive.R

abstract class BaseDialog : DialogFragment() {

    open val dialogHeight: Int
        get() = R.dimen.loading_dialog_height
    open val dialogWidth: Int
        get() = R.dimen.loading_dialog_width

    // 0: fixed size from the dimens, 1: match parent, 2: wrap content
    open val dialogType = 0
    /**
     * Passed to setCanceledOnTouchOutside only when the dialog is created, so changing it later
     * has no effect on an existing dialog.
     */
    open val isCancelableOnTouchOutside = false

    open fun prepareContent() {

    }

    /**
     * Cleared in onDismiss so that subscriptions tied to the dialog stop when it closes.
     */
    val disposables = CompositeDisposable()

    private val items: List<Any> = emptyList()

    abstract val layoutId: Int

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside)
        return dialog
    }

    /**
     * Order matters: prepareContent runs before the layout is inflated, and initialiseView
     * receives the freshly inflated view before it is attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        prepareContent()
        val view = inflater.inflate(layoutId, container, false)
        initialiseView(view, savedInstanceState)
        return view
    }

    abstract fun initialiseView(view: View, bundle: Bundle?)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        disposables.clear()
    }

    override fun onResume() {

        super.onResume()
        val window: Window?

        prepareContent()
        // A dialogType other than 0, 1 or 2 leaves the window size untouched. Fixed mode converts
        // the dimension resources to pixels, so a 200dp width at density 2.0 becomes 400px.
        if (isFixedSize) {
            val width = resources.getDimensionPixelSize(dialogWidth)
            val height = resources.getDimensionPixelSize(dialogHeight)
            dialog?.window?.setLayout(width, height)
        } else if (isMatchParent) {
            window = dialog?.window
            if (window != null) {
                val layoutParams = window.attributes
                if (layoutParams != null) {
                    // Copies the current attributes so that only width and height change;
                    // reassigning window.attributes makes the window apply the new values.
                    val params = WindowManager.LayoutParams().apply {
                        copyFrom(layoutParams)
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    dialog?.window?.attributes = params
                }
            }
        } else if (isWrapContent) {
            window = dialog?.window
            if (window != null) {
                val layoutParams = window.attributes
                if (layoutParams != null) {
                    val params = WindowManager.LayoutParams().apply {
                        copyFrom(layoutParams)
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    dialog?.window?.attributes = params
                }
            }
        }
    }

    val isFixedSize: Boolean
        get() {
            return dialogType == 0
        }
    val isMatchParent: Boolean
        get() {
            return dialogType == 1
        }
    val isWrapContent: Boolean
        get() {
            return dialogType == 2
        }

    companion object
}
