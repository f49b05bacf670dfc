/*
 * Shows a route feedback form with a rating bar, a free-text message and a "don't show again" box
 * for one manifest. newInstance stores the manifest id in the arguments, and onCreate reads it
 * back. Once a rating above zero or non-blank text arrives, the Done label is shown, but only
 * once. Whenever the dialog is dismissed, by Done or otherwise, the current view values are turned
 * into a report. The report goes to the feedback listener and is logged before the dismiss
 * callback runs.
 */
package com.garnofen.drive.lifecycle.main.route

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RatingBar
import android.widget.TextView
import com.garnofen.drive.R
import com.garnofen.drive.ui.dialog.TransientDialog
import core.subscribeObservableIgnoringErrors
import core.addDisposable
import app.core.Analytics
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import com.pelmerix.powdroid.ui.rx.onDebounceClick
import app.core.BundleFactory
import app.core.EventTracker
import core.RouteFeedbackReport
import android.transition.TransitionManager as SceneTransitions
import core.observeRating
import core.observeTextChanges

/**
 * Must be created through newInstance, since onCreate requires the manifest id argument.
 */
internal class RouteFeedbackDialog : TransientDialog() {

    /**
     * Left at zero unless changed and returned as the dialog type.
     */
    protected var baseStyle = 0
    private var onFeedbackSubmitted: ((RouteFeedbackReport) -> Unit)? = null
    private var onDismissed: (() -> Unit)? = null
    private var doneClicked = false
    /**
     * Set once and never reset, so the done state is scheduled at most once per dialog.
     */
    private var completed = false

    private var manifestId: String? = null

    private var ratingBar: RatingBar? = null
    private var customMessageView: TextView? = null
    private var dontShowAgainCheckBox: CheckBox? = null
    private var doneButton: TextView? = null

    fun setOnFeedbackListener(onFeedbackListener: (RouteFeedbackReport) -> Unit) {
        onFeedbackSubmitted = onFeedbackListener
    }

    fun setOnDismissCallback(onDismissCallback: () -> Unit) {
        onDismissed = onDismissCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Get args.
        manifestId = arguments!!.getString(Args.MANIFEST_ID)
    }

    /**
     * After this the view references are null, so a later submit would send a null rating, null
     * text and false.
     */
    override fun onDestroy() {
        ratingBar = null
        customMessageView = null
        dontShowAgainCheckBox = null
        onDismissed = null
        super.onDestroy()
    }

    /**
     * Feedback is submitted on every dismissal, not only after Done, and before the dismiss
     * callback runs.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Submit feedback.
        submitFeedback()

        super.onDismiss(dialog)
        onDismissed?.invoke()
    }

    override val layoutId: Int get() =
        R.layout.dialog_route_feedback

    override val dialogType: Int get() = baseStyle

    override val hasContent: Boolean = true

    override val dialogWidth: Int get() =
        R.dimen.routeFeedbackDialog_width

    override val dialogHeight: Int get() =
        R.dimen.routeFeedbackDialog_height

    /**
     * The non-null assertions require all three views to exist in the layout.
     */
    override fun initialiseView(view: View, savedState: Bundle?) {
        dontShowAgainCheckBox = view.findViewById(R.id.routeFeedback_dontShowAgain_checkBox)
        customMessageView = view.findViewById(R.id.routeFeedback_customMessage)
        ratingBar = view.findViewById(R.id.routeFeedback_rating)
        doneButton = view.findViewById(R.id.routeFeedback_doneButton)
        disposables.addDisposable(ratingBar!!.observeRating().subscribeObservableIgnoringErrors { rating ->
            if (rating > 0)  {
                // A rating of zero counts as no rating and does not trigger the done state.
                scheduleDoneState()
            }
        })
        disposables.addDisposable(customMessageView!!.observeTextChanges().subscribeObservableIgnoringErrors { event ->
            if (!event.text().isBlank()) {
                scheduleDoneState()
            }
        })
        disposables.addDisposable(doneButton!!.onDebounceClick {
            doneClicked = true
            // Dismissing triggers onDismiss, which submits the report.
            dismiss()
        })
    }

    private fun scheduleDoneState() {
        if (!completed) {
            completed = true
            // The label change runs later on the main scheduler rather than inside the emitting
            // callback.
            SchedulerProvider.mainScheduler.scheduleDirect(::showDoneState)
        }
    }

    private fun showDoneState() {
        (view as? ViewGroup)?.let { SceneTransitions.beginDelayedTransition(it) }
        doneButton?.setText(R.string.done)
    }

    private fun submitFeedback() {
        // Create feedback report.
        manifestId?.let { id ->
            val rating = ratingBar?.rating?.takeIf { it > 0 }
            val feedback = customMessageView?.text?.toString()
            // False when the box is unchecked or already released.
            val dontShowAgain = dontShowAgainCheckBox?.isChecked == true
            val report = RouteFeedbackReport(
                id,
                rating,
                feedback,
                dontShowAgain
            )
            onFeedbackSubmitted?.invoke(report)
            EventTracker.INSTANCE.logAuto("RouteFeedbackReport", Analytics(report.toMap()))
        }
    }

    private object Args {
        const val MANIFEST_ID = "manifestId"
    }

    companion object {
        fun newInstance(manifestId: String): RouteFeedbackDialog =
            RouteFeedbackDialog().apply {
                arguments = BundleFactory.INSTANCE.toBundle(
                    Args.MANIFEST_ID to manifestId
                )
            }
    }
}
