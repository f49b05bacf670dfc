/*
 * Lets the user choose a dwell duration with a seek bar and reports it through an onSave callback.
 * initialDwell sets the starting label and bar position. DwellSeekBarListener turns the user's
 * drags into selectedDwell and updates the label to match. Save passes selectedDwell to onSave
 * only if the user moved the bar, and then closes the dialog. On dismissal, onSave is cleared so
 * that nothing reaches the caller after the dialog closes.
 */
package com.garnofen.drive.android.flow.main.activemanifest.editstop

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import app.core.Duration2
import app.core.Duration
import app.core.TimeCommitLabels
import com.garnofen.drive.R
import com.garnofen.drive.lifecycle.scene.stopdetails.DwellTimeSeekBarInterpolator
import com.garnofen.drive.ui.dialog.TransientDialog
import com.garnofen.drive.util.rx.MixedDisposableHolder
import com.pelmerix.powdroid.ui.rx.onDebounceClick

class SetDwellTimeDialog : TransientDialog() {

    private var themeResId: Int = 0

    /**
     * The caller's callback; onDismiss clears it.
     */
    private var onSave: ((Duration2) -> Unit)? = null

    private var initialDwell: Duration2? = null
    /**
     * Stays null until the user drags the bar, so a Save without a drag only closes the dialog.
     */
    private var selectedDwell: Duration2? = null

    private val disposables4 = MixedDisposableHolder()

    private fun dismissDialog() {
        dismiss()
    }

    private fun saveSelection() {
        val newSelection = selectedDwell
        if (newSelection != null) {
            onSave?.invoke(newSelection)
        }
        dismissDialog()
    }

    override val dialogType: Int
        get() = themeResId

    override val layoutId = R.layout.dialog_set_dwell_time

    /**
     * Both values come from newInstance; without either of them the dialog has nothing to show.
     */
    override val hasContent get() = initialDwell != null && onSave != null

    override val dialogWidth = R.dimen.setDwellTime_dialog_width

    override val dialogHeight = R.dimen.setDwellTime_dialog_height

    override fun initialiseView(view: View, savedInstanceState: Bundle?) {
        val seekBar = view.findViewById<SeekBar>(R.id.dwellTime_seekBar)!!
        val messageTextView = view.findViewById<TextView>(R.id.dwellTime_message)!!
        val saveButton = view.findViewById<Button>(R.id.setDwellTime_saveButton)!!
        val cancelButton = view.findViewById<Button>(R.id.setDwellTime_cancelButton)!!

        val interpolator = DwellTimeSeekBarInterpolator()

        // With no initial dwell, the label keeps its layout text and the bar keeps its layout
        // position.
        initialDwell?.let { initialDwell ->
            val initialDurationLabel = TimeCommitLabels.forRoute(initialDwell)
            initialDurationLabel.bind(messageTextView)

            // The interpolator works on Duration values only
            val initialDurationDuration = when (initialDwell) {
                is Duration -> initialDwell
                else -> Duration(initialDwell.rawValue)
            }

            // The interpolator's mapping sets where the starting duration sits on the bar.
            val progress = interpolator.convertDurationToProgress(initialDurationDuration)
            // This runs before the listener is attached, so it does not set selectedDwell.
            seekBar.progress = progress
        }

        seekBar.setOnSeekBarChangeListener(
                DwellSeekBarListener(interpolator, this, messageTextView)
        )

        disposables4.attachDisposable(
                saveButton.onDebounceClick { saveSelection() }
        )
        disposables4.attachDisposable(
                cancelButton.onDebounceClick { dismissDialog() }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables4.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops any later call from reaching the caller once the dialog has closed.
        onSave = null
    }

    private class DwellSeekBarListener(
            private val interpolator: DwellTimeSeekBarInterpolator,
            private val dialog: SetDwellTimeDialog,
            private val label: TextView
    ) : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Ignores programmatic progress changes, so only the user's drags change
            // selectedDwell.
            if (!fromUser) return

            // The interpolator maps the bar position back to a duration, the reverse of
            // convertDurationToProgress.
            val updatedDwell = interpolator.convertSeekBarProgressToDwellTime(progress)
            dialog.selectedDwell = updatedDwell
            val updatedLabel = TimeCommitLabels.forRoute(updatedDwell)
            updatedLabel.bind(label)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }
    }

    companion object Factory {
        /** The factory itself, as the edit-stop screen names it. */
        val factory: Factory get() = this

        fun newInstance(
                initialDwell: Duration2,
                onSave: (Duration2) -> Unit
        ) = SetDwellTimeDialog().apply {
            // Both fields must be set here before the dialog is shown for hasContent to be true.
            this.initialDwell = initialDwell
            this.onSave = onSave
        }
    }
}
