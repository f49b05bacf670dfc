/*
 * Checks a picked late time against the stop's existing latest time. A pick after that bound only
 * sets the shared error text. Any other pick, including null, clears the error and sends an
 * updated constraint to the controller's presenter.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import app.core.TimeConstraint
import androidx.compose.runtime.MutableState
import com.garnofen.drive.mpp.util.time.LocalTime

internal class LateTimeChosenValidator(
    private val timeConstraint: TimeConstraint?,
    private val invalidCommitTimeMessage: String,
    private val controller: ImportStopEditStopPageController,
    private val errorMessage: MutableState<String?>
) : (LocalTime?) -> Unit {

    override fun invoke(time: LocalTime?) = validateLateTime(time)

    private fun validateLateTime(localTime: LocalTime?) {
        val maxTimeConstraint = timeConstraint?.latestTime
        if (maxTimeConstraint != null &&
            localTime != null &&
            localTime.isAfter(maxTimeConstraint)
        ) {
            errorMessage.value = invalidCommitTimeMessage
        } else {
            errorMessage.value = null
            // With no constraint given, this starts from TimeConstraint.none(), so only latestTime
            // changes. For example, with a bound of 18:00, a pick of 17:00 lands here.
            controller.presenter.updateTimeConstraint((timeConstraint ?: TimeConstraint.none()).copy(latestTime = localTime))
        }
    }
}
