/*
 * Small tip dialog that shows an optional image, title and message, plus an OK button and an
 * optional negative button. create builds an instance and passes everything to configure, which
 * only stores it. initialiseView, called by BaseDialog after inflation, applies the stored values
 * to the views and wires both buttons to run their action and dismiss.
 */
package com.garnofen.drive.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.core.RouteAction
import app.core.show
import com.garnofen.drive.R

open class SmallTipDialog : TransientDialog() {

    companion object {

        fun create(imageRes: Int?,
                   titleBinder: RouteAction?,
                   messageBinder: RouteAction?,
                   okAction: (() -> Unit)? = null,
                   cancelAction: (() -> Unit)? = null,
                   showNegativeButton: Boolean = false,
                   okBinder: RouteAction? = null,
                   negativeBinder: RouteAction? = null): SmallTipDialog {

            val dialog = SmallTipDialog()
            dialog.configure(
                imageRes,
                titleBinder,
                messageBinder,
                okAction,
                cancelAction,
                showNegativeButton,
                okBinder,
                negativeBinder
            )
            return dialog
        }
    }

    /**
     * Type 2 means BaseDialog sizes the window to wrap its content.
     */
    override val dialogType: Int = 2

    override val layoutId: Int
        get() = R.layout.dialog_tip_small

    /**
     * Only image, title and message count here, so a dialog given just button binders reports no
     * content and TransientDialog dismisses it after 50 ms.
     */
    override val hasContent: Boolean
        get() = arrayOf(imageRes, titleBinder, messageBinder).any { it != null }

    private var imageRes: Int? = null
    private var titleBinder: RouteAction? = null
    private var messageBinder: RouteAction? = null
    private var okAction: (() -> Unit)? = null
    private var cancelAction: (() -> Unit)? = null
    private var showNegativeButton = false

    private var okBinder: RouteAction? = null
    private var negativeBinder: RouteAction? = null

    /**
     * Must run before the view is created, because the fields are read only in initialiseView;
     * later calls do not update views already shown.
     */
    fun configure(imageRes: Int?,
                  titleBinder: RouteAction?,
                  messageBinder: RouteAction?,
                  okAction: (() -> Unit)?,
                  cancelAction: (() -> Unit)?,
                  showNegativeButton: Boolean,
                  okBinder: RouteAction?,
                  negativeBinder: RouteAction?) {

        this.imageRes = imageRes
        this.titleBinder = titleBinder
        this.messageBinder = messageBinder
        this.okAction = okAction
        this.cancelAction = cancelAction
        this.showNegativeButton = showNegativeButton
        this.okBinder = okBinder
        this.negativeBinder = negativeBinder
    }

    /**
     * The action runs before dismiss, so it executes while the dialog is still showing; a null
     * action just dismisses.
     */
    private fun onOkClick(view: View?) {
        okAction?.invoke()
        dismiss()
    }

    private fun onCancelClick(view: View?) {
        cancelAction?.invoke()
        dismiss()
    }

    /**
     * Hook run before any view lookup in initialiseView, so subclasses can adjust the stored
     * fields first.
     */
    open fun prepareViews() {

    }

    override fun initialiseView(view: View, bundle: Bundle?) {

        prepareViews()
        val imageScore = view.findViewById<ImageView>(R.id.smallTip_image)
        val titleValue = view.findViewById<TextView>(R.id.smallTip_title)
        val messageValue = view.findViewById<TextView>(R.id.smallTip_message)
        val okButton = view.findViewById<Button>(R.id.smallTip_okButton)
        val negativeButton = view.findViewById<Button>(R.id.smallTip_negativeButton)

        // A null imageRes hides the image view with GONE, so it takes no space.
        imageRes?.apply {
            imageScore.setImageResource(this)
            imageScore.visibility = View.VISIBLE

        } ?: run {
            imageScore.visibility = View.GONE
        }

        titleBinder?.apply {
            bind(titleValue)
        }

        messageBinder?.apply {
            bind(messageValue)
        }

        // A binder left null keeps whatever the layout defines for that view.
        okBinder?.apply {
            bind(okButton)
        }

        okButton.setOnClickListener { onOkClick(it) }

        negativeButton.show(showNegativeButton)

        negativeBinder?.apply {
            bind(negativeButton)
        }

        negativeButton.setOnClickListener { onCancelClick(it) }
    }
}
