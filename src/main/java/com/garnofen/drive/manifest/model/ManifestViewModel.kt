/*
 * Holds the editable state of one manifest for the UI: name, schedule date, service time, and view
 * models for the start activity, end activity and itinerary. createNew wires the pieces together,
 * and updateFromSnapshot later fills the LiveData fields from a stored snapshot. The start and end
 * view models read the schedule date only through a supplier, so they see each date the snapshot
 * sets.
 */
package com.garnofen.drive.manifest.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel as BaseViewModel
import app.core.Cancellable
import androidx.lifecycle.map
import com.garnofen.drive.androidcore.util.time.toDuration
import com.garnofen.drive.manifest.viewmodel.EndActivityViewModel
import com.garnofen.drive.manifest.viewmodel.ItineraryViewModel
import com.garnofen.drive.manifest.viewmodel.StartActivityViewModel
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import app.core.MaStatus
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifest
import com.garnofen.drive.mpp.location.DistanceUnit

class ManifestViewModel(
    val manifestId: String,
    val manifestName: MutableLiveData<String>,
    val scheduleDate: MutableLiveData<LocalDate>,
    val startActivityViewModel: StartActivityViewModel,
    val endActivityViewModel: EndActivityViewModel,
    val solsticeTime: MutableLiveData<Duration>,
    val itineraryViewModel: ItineraryViewModel
) : BaseViewModel(), Cancellable {

    companion object {

        /**
         * The active manifest's view model: the manifest's id, with its distance unit and its
         * activities' statuses handed to the itinerary (its route summary and stop lines).
         */
        fun create(
            manifest: AtomicManifest,
            distanceUnitProvider: () -> DistanceUnit,
            maStatusProvider: (String) -> MaStatus?,
        ): ManifestViewModel =
            createNew(manifest.id.localId, { distanceUnitProvider() }, { activityId -> maStatusProvider(activityId.toString()) })

        /**
         * One scheduleDate instance is shared. The suppliers passed to the start and end view
         * models read its current value, which is null until updateFromSnapshot or another caller
         * sets it.
         */
        fun createNew(
            manifestId: String,
            onSelect: () -> Unit,
            onStopSelect: (Any?) -> Any?
        ): ManifestViewModel {
            val scheduleDate = MutableLiveData<LocalDate>()
            return ManifestViewModel(
                manifestId,
                MutableLiveData(),
                scheduleDate,
                StartActivityViewModel({ scheduleDate.value }),
                EndActivityViewModel({ scheduleDate.value }),
                MutableLiveData(),
                ItineraryViewModel(
                    manifestId,
                    onSelect,
                    onStopSelect
                )
            )
        }
    }

    /**
     * The status and enabled streams are taken straight from the start and end view models rather
     * than kept here.
     */
    val startActivityStatus = startActivityViewModel.startTime

    val startActivityEnabled = startActivityViewModel.startType

    val endActivityStatus = endActivityViewModel.getSummaryLive()

    /**
     * True once the end activity's status code is FINISHED, false for any other code.
     */
    val isManifestFinshed = endActivityViewModel.stateLive.map {
        it.status.isFinished
    }

    /**
     * Cancellation is forwarded to the itinerary view model; no other member is touched here.
     */
    override fun cancel() {
        itineraryViewModel.cancel()
    }

    /**
     * setValue must run on the main thread. LocalDate.of throws DateTimeException if the
     * snapshot's year, month or day is out of range.
     */
    fun updateFromSnapshot(snapshot: ManifestSnapshot) {
        manifestName.setValue(snapshot.properties.name)
        val d = snapshot.properties.scheduledDate
        scheduleDate.setValue(LocalDate.of(d.year, d.month, d.day))

        // The snapshot's service time is converted with toDuration and stored as solsticeTime.
        solsticeTime.setValue(snapshot.config.serviceTime.toDuration())
    }
}

// A status is finished once its activity is done.
private val MaStatus.isFinished: Boolean
    get() = code == MaStatusCode.FINISHED
