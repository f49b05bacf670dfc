/*
 * Decides whether to show the route feedback dialog for one manifest and handles its result. The
 * disabled flag is read from preferences on the single scheduler at construction. A request shows
 * the dialog on the main scheduler only if feedback is enabled, this manifest was not shown before
 * and markDismissed has not been called. A report with "don't show again" disables prompts in
 * memory and in preferences, and a rating of 4 or more asks for an in-app review.
 */
package com.garnofen.drive.lifecycle.main.route

import androidx.fragment.app.FragmentManager
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import app.core.ActivityHolder
import app.core.ChildFragmentRouter
import app.core.KeyValueStorage
import app.core.InAppReviewHelper
import core.RouteFeedbackLauncher
import core.RouteFeedbackReport
import java.util.concurrent.atomic.AtomicBoolean

internal class RouteFeedbackDialogLauncher(
    private val activityRunner: ActivityHolder,
    private val fragmentManagerProvider: ChildFragmentRouter,
    private val preferences: KeyValueStorage,
    private val manifestId: String
) : RouteFeedbackLauncher {

    /**
     * Loaded asynchronously, so it reads false until the preference load finishes.
     */
    private var feedbackDisabled: Boolean = false
    /**
     * Checked on the main scheduler just before showing, so a late markDismissed still blocks a
     * dialog already scheduled.
     */
    private val destroyed: AtomicBoolean = AtomicBoolean(false)
    private val dialogShown: AtomicBoolean = AtomicBoolean(false)
    /**
     * The manifest id is fixed per launcher, so this allows at most one dialog per instance.
     */
    private var shownManifestIds: MutableSet<String> = mutableSetOf()

    init {
        SchedulerProvider.singleScheduler.scheduleDirect(::loadDisabledFlag)
    }

    override fun requestFeedbackDialog(onDismiss: () -> Unit) {
        showFeedbackDialogIfNeeded(onDismiss)
    }

    override fun markDismissed() {
        destroyed.set(true)
    }

    private fun showFeedbackDialogIfNeeded(onDismiss: () -> Unit) {
        // Show a feedback dialog only if the following conditions are met
        // 1) The prompt feature is currently enabled.
        // 2) The manifest has never been shown before.
        if (isFeedbackEnabled() && !shownManifestIds.contains(manifestId)) {
            shownManifestIds.add(manifestId)
            displayDialog(manifestId, onDismiss)
        }
    }

    private fun loadDisabledFlag() {
        // A missing preference reads as null and leaves prompts enabled.
        feedbackDisabled = preferences.getBoolean(Pref.IS_ROUTE_FEEDBACK_DISABLED) == true
    }

    private fun isFeedbackEnabled(): Boolean {
        return !feedbackDisabled
    }

    private fun receiveRouteFeedbackReport(feedback: RouteFeedbackReport) {
        if (isFeedbackEnabled() && feedback.dontShowAgain == true) {
            // Set in memory first so later requests are refused at once, while the preference is
            // written on the single scheduler.
            feedbackDisabled = true
            SchedulerProvider.singleScheduler.scheduleDirect(::disableFeedbackPrompts)
        }
        // Launch rating prompt.
        if (feedback.rating != null && feedback.rating >= 4f) {
            activityRunner.withActivity { activity ->
                InAppReviewHelper.INSTANCE.showReviewIfNeeded(activity, preferences)
            }
        }
    }

    private fun disableFeedbackPrompts() {
        preferences.putBoolean(Pref.IS_ROUTE_FEEDBACK_DISABLED, true)
    }

    private fun displayDialog(manifestId: String, onDismiss: () -> Unit) {
        // Checked again here so a flag set in the meantime still stops the dialog.
        if (isFeedbackEnabled()) {
            fragmentManagerProvider.fragmentManager.let { fragmentManager ->
                SchedulerProvider.mainScheduler.scheduleDirect {
                    showDialog(manifestId, fragmentManager, onDismiss)
                }
            }
        }
    }

    private fun showDialog(manifestId: String, fragmentManager: FragmentManager, onDismiss: () -> Unit) {
        // Drops the show when markDismissed ran between scheduling and now.
        if (destroyed.get()) return
        RouteFeedbackDialog.newInstance(manifestId).also { dialog ->
            dialog.setOnFeedbackListener(::receiveRouteFeedbackReport)
            dialog.setOnDismissCallback(onDismiss)
            dialog.show(fragmentManager, "RouteFeedbackDialog")
        }
    }

    private object Pref {
        const val IS_ROUTE_FEEDBACK_DISABLED = "IS_ROUTE_FEEDBACK_DISABLED"
    }

    companion object
}
