/*
 * Lets the user edit a stop's earliest and latest arrival times, held in stopTimes, and hands the
 * result to the caller through a MaybeSubject. Tapping a label, value or icon opens a
 * TimePickerDialog. Its callback checks the new time against the opposite bound, then applyUpdate
 * replaces stopTimes and refreshViews redraws the text, clear buttons and warnings. Save emits the
 * current window as a success, while Cancel or any other dismissal completes the Maybe empty.
 * stopTimes must be supplied through newInstance before the view is built, and hasContent reports
 * whether it was.
 */
package com.garnofen.drive.android.flow.main.activemanifest.editstop

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import app.core.EditTimeCommitBinding
import app.core.InstantFormatter
import app.core.TimeConstraint
import androidx.core.content.ContextCompat
import android.transition.TransitionManager as SceneTransitions
import app.core.TimeTextFormatter
import app.core.ViewBindingHolder
import app.core.show as setVisible
import com.google.android.material.snackbar.Snackbar
import com.garnofen.drive.R
import com.garnofen.drive.mpp.util.time.LocalTime
import com.garnofen.drive.ui.dialog.TransientDialog
import com.garnofen.drive.util.rx.MixedDisposableHolder
import com.pelmerix.powdroid.ui.rx.onDebounceClick
import io.reactivex.Maybe
import io.reactivex.subjects.MaybeSubject

class EditTimeCommitDialog : TransientDialog() {

    private var themeResId: Int = 0
    /**
     * The window being edited; newInstance sets it, and each change replaces it as a whole through
     * applyUpdate.
     */
    var stopTimes: TimeConstraint? = null

    private val disposables3 = MixedDisposableHolder()
    private val bindingHolder = ViewBindingHolder<EditTimeCommitBinding>()

    /**
     * Read each time a picker opens, so a changed 12/24-hour setting applies to the next picker
     * shown.
     */
    private val is24HourFormat get() = InstantFormatter.use24Hour.get()

    /**
     * Terminates at most once, with onSuccess from Save or onComplete from Cancel or dismissal; a
     * MaybeSubject ignores terminal calls after the first, so the onComplete in onDismiss after a
     * save has no effect.
     */
    private val resultSubject = MaybeSubject.create<TimeConstraint>()
    val resultMaybe: Maybe<TimeConstraint> get() = resultSubject

    /** The time window saved in this dialog (nothing when it is cancelled or dismissed). */
    fun observeCommit(): Maybe<TimeConstraint> = resultMaybe

    // Thresholds for warning about an unusually early end or late start
    private val earlyEndLimit = LocalTime.of(7, 1)
    /**
     * Both checks are strict: an end of 07:00 is before 07:01 and warns, but 07:01 does not; a
     * start of 20:00 is after 19:59 and warns, but 19:59 does not.
     */
    private val lateStartLimit = LocalTime.of(19, 59)

    /**
     * True only once newInstance has supplied a window.
     */
    override val hasContent get() = stopTimes != null

    private fun showArriveAfterTimePicker() {
        // The picker opens at the current lower bound, or at noon when that bound is unset.
        val time = stopTimes?.earliestTime ?: LocalTime.of(12, 0)
        TimePickerDialog(requireContext(), ::onArriveAfterTimeSet, time.hour, time.minute, is24HourFormat)
                .show()
    }

    private fun showArriveBeforeTimePicker() {
        // The picker opens at the current upper bound, or at noon when that bound is unset.
        val time = stopTimes?.latestTime ?: LocalTime.of(12, 0)
        TimePickerDialog(requireContext(), ::onArriveBeforeTimeSet, time.hour, time.minute, is24HourFormat)
                .show()
    }

    private fun onArriveAfterTimeSet(
            view: TimePicker,
            hourOfDay: Int,
            minuteOfHour: Int
    ) {
        val afterTime = LocalTime.of(hourOfDay, minuteOfHour)
        val beforeTime = stopTimes?.latestTime
        // Rejects a start that is not strictly before the current end; with an end of 09:00,
        // picking 09:00 or later shows the conflict message and leaves stopTimes unchanged. When
        // no end is set, any start is accepted.
        if (beforeTime != null && !beforeTime.isAfter(afterTime)) {
            showError(R.string.time_commit_error_conflict)
        } else {
            // Assumes stopTimes was set by newInstance.
            applyUpdate { it!!.copy(earliestTime = afterTime) }
        }
    }

    private fun onArriveBeforeTimeSet(
            view: TimePicker,
            hourOfDay: Int,
            minuteOfHour: Int
    ) {
        val beforeTime = LocalTime.of(hourOfDay, minuteOfHour)
        val afterTime = stopTimes?.earliestTime
        // Mirror of the start check; with a start of 09:00, picking an end of 09:00 or earlier is
        // rejected.
        if (afterTime != null && !afterTime.isBefore(beforeTime)) {
            showError(R.string.time_commit_error_conflict)
        } else {
            applyUpdate { it!!.copy(latestTime = beforeTime) }
        }
    }

    private fun refreshViews() {
        // Does nothing until both the window and the binding exist; initialiseView calls this
        // again once the binding is set.
        val locationRoute = stopTimes ?: return
        val binding = bindingHolder.get() ?: return

        val afterTime = locationRoute.earliestTime
        val beforeTime = locationRoute.latestTime

        binding.root.let { view ->
            if (view is ViewGroup) {
                // Animates the clear buttons and warnings as their visibility changes below.
                SceneTransitions.beginDelayedTransition(view)
            }
        }

        // Text and clear buttons come from the TimeConstraint itself, while the warnings below use the
        // raw times so that they follow the thresholds.
        binding.arriveAfterValue.text = TimeTextFormatter.arriveAfterText(locationRoute, resources)
        // A clear button shows only while its bound is set, so clearing a bound also hides its
        // button.
        binding.arriveAfterClearButton.setVisible(locationRoute.earliestTime != null)

        binding.arriveBeforeValue.text = TimeTextFormatter.arriveBeforeText(locationRoute, resources)
        binding.arriveBeforeClearButton.setVisible(locationRoute.latestTime != null)

        binding.arriveAfterWarning.apply {
            when {
                afterTime != null && (afterTime.isAfter(lateStartLimit)) -> {
                    setText(R.string.time_commit_warning_start_time_very_late)
                    visibility = View.VISIBLE
                }
                else -> {
                    visibility = View.GONE
                }
            }
        }

        binding.arriveBeforeWarning.apply {
            when {
                beforeTime != null && beforeTime.isBefore(earlyEndLimit) -> {
                    setText(R.string.time_commit_warning_end_time_very_early)
                    visibility = View.VISIBLE
                }
                else -> {
                    visibility = View.GONE
                }
            }
        }
    }

    private fun showError(message: Int) {
        Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT).apply {
            view.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.red_error))
            show()
        }
    }

    /**
     * Every edit passes through here, so the views always match the latest stopTimes.
     */
    private fun applyUpdate(transform: (TimeConstraint?) -> TimeConstraint?) {
        stopTimes = transform(stopTimes)
        refreshViews()
    }

    override val dialogType: Int
        get() = themeResId

    override val layoutId = R.layout.dialog_manage_time_commit

    override val dialogWidth = R.dimen.editTimeCommit_dialog_width

    override val dialogHeight = R.dimen.editTimeCommit_dialog_height

    override fun initialiseView(view: View, savedInstanceState: Bundle?) {
        val binding = EditTimeCommitBinding.bind(view)
        bindingHolder.set(binding)

        disposables3.attachDisposable(
                binding.arriveAfterLabel.onDebounceClick { showArriveAfterTimePicker() }
        )
        disposables3.attachDisposable(
                binding.arriveAfterValue.onDebounceClick { showArriveAfterTimePicker() }
        )
        disposables3.attachDisposable(
                binding.arriveAfterIcon.onDebounceClick { showArriveAfterTimePicker() }
        )
        disposables3.attachDisposable(
                binding.arriveAfterClearButton.onDebounceClick { applyUpdate { it!!.copy(earliestTime = null) } }
        )
        disposables3.attachDisposable(
                binding.arriveBeforeValue.onDebounceClick { showArriveBeforeTimePicker() }
        )
        disposables3.attachDisposable(
                binding.arriveBeforeLabel.onDebounceClick { showArriveBeforeTimePicker() }
        )
        disposables3.attachDisposable(
                binding.arriveBeforeIcon.onDebounceClick { showArriveBeforeTimePicker() }
        )
        disposables3.attachDisposable(
                binding.arriveBeforeClearButton.onDebounceClick { applyUpdate { it!!.copy(latestTime = null) } }
        )

        disposables3.attachDisposable(
                binding.saveButton.onDebounceClick {
                    // Emits the window as it stands, including any bounds the user cleared.
                    resultSubject.onSuccess(stopTimes!!)
                    dismiss()
                }
        )
        disposables3.attachDisposable(
                binding.cancelButton.onDebounceClick {
                    resultSubject.onComplete()
                    dismiss()
                }
        )

        // Draws the initial state; earlier refreshViews calls returned early because no binding
        // existed yet.
        refreshViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the click subscriptions attached in initialiseView.
        disposables3.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Completes the result empty when the dialog closes by any path other than Save.
        resultSubject.onComplete()
    }

    companion object Factory {
        /** The factory itself, as the edit-stop screen names it. */
        val factory: Factory get() = this

        /**
         * The only place that sets stopTimes before the dialog is shown.
         */
        fun newInstance(locationRoute: TimeConstraint) = EditTimeCommitDialog().apply {
            stopTimes = locationRoute
        }
    }
}
