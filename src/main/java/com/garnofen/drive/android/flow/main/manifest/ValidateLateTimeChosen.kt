/*
 * Checks a chosen late time against the constraint's earliest time before committing. A time
 * before that limit puts the invalid-time message into errorMessage and commits nothing; otherwise
 * the error is cleared and the time, null included, goes to the view model.
 */
package com.garnofen.drive.android.flow.main.manifest

import com.garnofen.drive.mpp.util.time.LocalTime
import app.core.TimeConstraint
import androidx.compose.runtime.MutableState

private class ValidateLateTimeChosen(
    private val timeConstraint: TimeConstraint?,
    private val invalidCommitTimeMessage: String,
    private val controller: BaseEditStopPageController,
    private val errorMessage: MutableState<String?>
) : (LocalTime?) -> Unit {
    override fun invoke(untilTime: LocalTime?) {
        val minTime = timeConstraint?.earliestTime
        // Example: with earliest 09:00, choosing 08:30 is rejected; a null choice or no earliest
        // time always passes.
        if (minTime != null && untilTime != null && untilTime.isBefore(minTime)) {
            BaseEditStopPageController.writeTextState(errorMessage, invalidCommitTimeMessage)
        } else {
            BaseEditStopPageController.writeTextState(errorMessage, null)
            // TimeConstraint.none() stands in for a null constraint, so commitLateTime always
            // receives one.
            controller.viewModel.commitLateTime(timeConstraint ?: TimeConstraint.none(), untilTime)
        }
    }
}
