/*
 * Checks a picked early time against the stop's existing earliest time. A pick before that bound
 * only sets the shared error text. Any other pick, including null, clears the error and sends an
 * updated constraint to the controller's presenter.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import app.core.TimeConstraint
import androidx.compose.runtime.MutableState
import com.garnofen.drive.mpp.util.time.LocalTime

internal class EarlyTimeChosenValidator(
    private val timeConstraint: TimeConstraint?,
    private val invalidCommitTimeMessage: String,
    private val controller: ImportStopEditStopPageController,
    private val errorMessage: MutableState<String?>
) : (LocalTime?) -> Unit {

    override fun invoke(time: LocalTime?) = validateEarlyTime(time)

    private fun validateEarlyTime(localTime: LocalTime?) {
        val maxTimeConstraint = timeConstraint?.earliestTime
        if (maxTimeConstraint != null &&
            localTime != null &&
            localTime.isBefore(maxTimeConstraint)
        ) {
            errorMessage.value = invalidCommitTimeMessage
        } else {
            errorMessage.value = null
            // With no constraint given, this starts from TimeConstraint.none(), so only
            // earliestTime changes. For example, with a bound of 08:00, a pick of 09:00 lands
            // here.
            controller.presenter.updateTimeConstraint((timeConstraint ?: TimeConstraint.none()).copy(earliestTime = localTime))
        }
    }
}
