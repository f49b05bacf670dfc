/*
 * Checks a chosen early time against the constraint's latest time before committing it. A time
 * after that limit writes the invalid-time message into errorMessage and commits nothing;
 * otherwise the error is cleared and the time, null included, is committed through the view model.
 */
package com.garnofen.drive.android.flow.main.manifest

import com.garnofen.drive.mpp.util.time.LocalTime
import app.core.TimeConstraint
import androidx.compose.runtime.MutableState

private class ValidateEarlyTimeChosen(
    private val timeConstraint: TimeConstraint?,
    private val invalidCommitTimeMessage: String,
    private val controller: BaseEditStopPageController,
    private val errorMessage: MutableState<String?>
) : (LocalTime?) -> Unit {
    override fun invoke(timeOfWaypoint: LocalTime?) {
        val maxTime = timeConstraint?.latestTime
        // Example: with latest 17:00, choosing 18:00 is rejected; a null choice or a missing
        // latest time always passes.
        if (maxTime != null && timeOfWaypoint != null && timeOfWaypoint.isAfter(maxTime)) {
            BaseEditStopPageController.writeTextState(errorMessage, invalidCommitTimeMessage)
        } else {
            BaseEditStopPageController.writeTextState(errorMessage, null)
            // A null constraint becomes TimeConstraint.none(), so commitEarlyTime always gets a
            // constraint.
            controller.viewModel.commitEarlyTime(timeConstraint ?: TimeConstraint.none(), timeOfWaypoint)
        }
    }
}
