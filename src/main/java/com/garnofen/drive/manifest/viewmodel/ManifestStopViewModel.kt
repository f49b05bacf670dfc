/*
 * Keeps one route stop's displayed state as LiveData for the UI. Every incoming change ends in
 * applyUpdate(Stop), which copies the stop's fields into private MutableLiveData holders. The
 * public derived values are built from those holders with map or a mediator. A StopUpdate, whether
 * it comes from onStopUpdate or from an itinerary item, is first checked against this stop's id.
 * It then sets the stop number and the ETA before the stop's fields. The private extensions at the
 * end give the Stop fields the names that this class reads.
 */
package com.garnofen.drive.manifest.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.Eta
import app.core.EndTimeResult
import core.EtaService
import app.core.InstantFormatter
import app.core.InstantTimePoint
import androidx.lifecycle.map
import core.ManifestActions
import androidx.lifecycle.MediatorLiveData as MergedLiveData
import app.core.PodPhoto
import app.core.PodSignature
import app.core.RouteAction
import app.core.Stop
import core.StopUpdate
import app.core.TimeConstraint
import app.core.TimeCommitLabels
import app.core.TrackedLiveData
import core.listOfSingle
import core.readOnly
import com.garnofen.drive.manifest.model.StatefulWaypoint
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivityType
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import app.core.Consignment
import app.core.ItineraryItem
import app.core.MaStatusEvent
import app.core.Timestamp
import java.util.concurrent.atomic.AtomicReference
import org.threeten.bp.Instant

class ManifestStopViewModel(
    stop: Stop,
    val actions: ManifestActions,
) : BaseItineraryActivityViewModel() {

    override val id = stop.id
    private val currentStop: AtomicReference<Stop> = AtomicReference(stop)

    private val stopData = MutableLiveData<Stop>().apply { value = stop }
    val stopLiveData: LiveData<Stop> = stopData

    /**
     * parentId returns this stop's own id, so the key is the stop id's value.
     */
    val parentKey: String = parentId.value
    override val activityType: ManifestActivityType = ManifestActivityType.STOP
    override val isStop: Boolean
        get() = true

    /**
     * Throws ClassCastException if the entry is not a Stop.
     */
    override fun applyEntry(entry: ManifestEntry) {
        applyUpdate(entry as Stop)
    }

    fun onStopUpdate(update: StopUpdate) = applyUpdate(update)

    private val stopNumberSource = MutableLiveData<Int>()
    val stopNumberLive: LiveData<Int> = stopNumberSource
    /**
     * Shows an empty string until a stop number has arrived.
     */
    val stopNumberText: LiveData<String> by lazy {
        stopNumberSource.map { it?.toString() ?: "" }
    }

    private val streetAddressData = MutableLiveData<String>().apply {
        stop.waypoint.address?.streetAddress?.let { value = it }
    }

    val streetAddress: LiveData<String> = streetAddressData

    private val cityLineData = MutableLiveData<String>().apply {
        stop.waypoint.address?.cityLine?.let { value = it }
    }

    val cityLine: LiveData<String> = cityLineData

    /**
     * Recombines whenever either part changes, but its sources only deliver while this mediator
     * has an active observer. For example, "1 Main St" and "Springfield 12345" give "1 Main St,
     * Springfield 12345", and a null city gives just "1 Main St".
     */
    val fullAddress: LiveData<String> = MergedLiveData<String>().apply {
        addSource(streetAddress) { postValue(combineAddress(it, cityLine.value)) }
        addSource(cityLine) { postValue(combineAddress(streetAddress.value, it)) }
    }

    private fun combineAddress(street: String?, city: String?): String? =
        if (street != null) {
            if (city != null) "$street, $city" else street
        } else {
            city
        }

    private val timeCommitData = MutableLiveData<TimeConstraint>().apply { value = stop.timeCommit }
    val timeCommit: LiveData<TimeConstraint> = timeCommitData

    /**
     * Reads timeCommit.value when the map fires, which is the same value the map was given.
     */
    val timeCommitMessage: LiveData<RouteAction> by lazy {
        timeCommit.map { buildTimeCommitMessage() }
    }

    val isTimeCommitSet: LiveData<Boolean> by lazy {
        timeCommit.map { hasTimeCommit() }
    }

    /**
     * Returns false until a constraint has been stored.
     */
    fun hasTimeCommit(): Boolean = timeCommit.value?.isValid() ?: false
    fun buildTimeCommitMessage(): RouteAction = TimeCommitLabels.forCommit(timeCommit.value)

    private val etaService = EtaService.create()

    /**
     * The ETA service itself serves as the observable ETA state. applyValidatedUpdate feeds it.
     */
    val etaState: LiveData<EndTimeResult<Eta>> by lazy { etaService }

    /**
     * A successful ETA is shown as a date-time. A timestamp that is not an InstantTimePoint is
     * converted from its epoch millis. An ETA with no value becomes an empty result.
     */
    val etaMessage: LiveData<EndTimeResult<String>> by lazy {
        etaService.map { result ->
            if (result.isSuccess) {
                val timestamp = result.value!!.timestamp
                EndTimeResult.of(
                    InstantFormatter.formatDateTime(
                        if (timestamp is InstantTimePoint) timestamp.instant else Instant.ofEpochMilli(timestamp.epochMillis)
                    )
                )
            } else EndTimeResult.empty()
        }
    }

    val isEtaSet: LiveData<Boolean> by lazy {
        etaService.map { it?.isSuccess == true }
    }

    private val phoneNumberData = MutableLiveData<String>()
    val phoneNumber: LiveData<String> = phoneNumberData
    /**
     * A null or blank number counts as unavailable.
     */
    val isPhoneAvailable: LiveData<Boolean> by lazy { phoneNumber.map { !it.isNullOrBlank() } }

    private val contactNameData = MutableLiveData<String>()
    val contactName: LiveData<String> = contactNameData
    val isContactNameAvailable: LiveData<Boolean> by lazy { contactName.map { !it.isNullOrBlank() } }

    private val notesData = MutableLiveData<String>()
    val notes: LiveData<String> = notesData.readOnly()

    private val routeData = MutableLiveData<Any>()
    val route: LiveData<Any> = routeData

    private val waypointData = MutableLiveData<Waypoint>()
    val waypoint: LiveData<Waypoint> = waypointData

    val statefulWaypoint: LiveData<StatefulWaypoint> by lazy {
        waypoint.map { StatefulWaypoint.of(it) }
    }

    private val serviceTypeData = MutableLiveData<ServiceType>()
    val serviceType: LiveData<ServiceType> = serviceTypeData
    val isServiceTypePickup: LiveData<Boolean> by lazy {
        serviceType.map { it == ServiceType.PICKUP }
    }

    private val cargoData = MutableLiveData<String>()
    val cargo: LiveData<String> = cargoData

    /**
     * Starts at false, so observers see "not loading" before any work starts.
     */
    val loadingState: TrackedLiveData<Boolean> = TrackedLiveData<Boolean>().apply { setValue(false) }

    /**
     * Starts as an empty result, so isPodSignatureSet reads false until applySignature is called.
     */
    private val signatureData = MutableLiveData<EndTimeResult<PodSignature>>(EndTimeResult.empty())
    val signature: LiveData<EndTimeResult<PodSignature>> = signatureData.readOnly()

    val isPodSignatureSet: LiveData<Boolean> by lazy {
        signatureData.map { it?.isSuccess == true }
    }

    fun applySignature(signature: PodSignature) {
        signatureData.value = EndTimeResult.of(signature)
    }

    private val photoData = MutableLiveData<List<PodPhoto>>(listOf())
    val podPhotos: LiveData<List<PodPhoto>> = photoData.readOnly()

    /**
     * Replaces the whole list rather than appending, so an earlier photo is dropped.
     */
    fun applyPhoto(photo: PodPhoto) {
        photoData.value = photo.listOfSingle()
    }

    val isPodPhotoSet: LiveData<Boolean> by lazy {
        podPhotos.map { !it.isNullOrEmpty() }
    }

    // Sets the value only when it is non-null and differs from the current one.
    fun <T : Any> MutableLiveData<T>.bindIfEquals(
        data: T?,
    ) {
        // Leaves the holder alone on an equal value, so observers are not notified again. A null
        // leaves the old value in place, so a field cleared upstream keeps showing its previous
        // value.
        if (data != null && value != data) {
            value = data
        }
    }

    /**
     * The id check is skipped only while stopData is empty. A mismatch throws and changes nothing.
     */
    fun applyUpdate(update: StopUpdate) {
        val current = stopData.value
        if (current != null && !current.hasSameId(update.stop)) {
            throw IllegalArgumentException("updatedStop does not match the id for this ManifestStopViewModel")
        }
        applyValidatedUpdate(update)
    }

    /**
     * Does no id check of its own, so callers must already have matched the ids. The stop number
     * and the ETA are set before the stop's fields are copied.
     */
    fun applyValidatedUpdate(update: StopUpdate) {
        countSource.value = update.count
        etaService.update(update.eta)
        // Calls the Stop overload, not this method again.
        applyUpdate(update.stop as Stop)
    }

    /**
     * Does not touch the stop number or the ETA. Only a StopUpdate carries those.
     */
    fun applyUpdate(stop: Stop) {
        currentStop.set(stop)
        stopData.value = stop
        waypointData.bindIfEquals(stop.waypoint)
        // Falls back to "" so that a missing address line still overwrites the previous one, which
        // a null would not do.
        streetAddressData.bindIfEquals(stop.waypoint.address?.streetAddress ?: "")
        cityLineData.bindIfEquals(stop.waypoint.address?.cityLine ?: "")
        routeData.bindIfEquals(stop.waypoint.location)
        contactNameData.bindIfEquals(stop.details.contactName)
        phoneNumberData.bindIfEquals(stop.details.phoneNumber)
        // Assigned directly rather than through bindIfEquals, so null notes do clear the old
        // notes.
        notesData.value = stop.details.notes
        cargoData.bindIfEquals(stop.details.cargo)
        serviceTypeData.bindIfEquals(stop.details.serviceType)
        timeCommitData.bindIfEquals(stop.timeCommit)
        applyState(stop.state)
        // A missing signature or an empty photo list keeps whatever was set before. Only the first
        // photo is shown.
        stop.podSignature?.let { applySignature(it) }
        if (stop.podPhotos.isNotEmpty()) {
            applyPhoto(stop.podPhotos.first())
        }
    }

    /**
     * Initializers run in declaration order, so this block has to stay below every holder that
     * applyUpdate writes. Placed earlier, it would touch fields that are not yet initialized.
     */
    init {
        applyUpdate(stop)
    }

    // An itinerary entry for this stop gives its number in the route and its ETA.
    override fun applyItem(item: ItineraryItem) {
        // Items whose activity is not a Stop are ignored.
        val stop = item.activity as? Stop ?: return
        // Uses the item's position among stops, falling back to its overall position when that is
        // null.
        applyUpdate(StopUpdate(stop, item.stopPosition ?: item.overallPosition, item.eta))
    }

    // The stop is the parent of its services: they are keyed by the stop's id.
    private val parentId: EntityId
        get() = id

    // An update's count is the stop's number in the route.
    private val countSource: MutableLiveData<Int>
        get() = stopNumberSource

    /**
     * Reads the current values and does not trigger any updates.
     */
    override fun toString(): String {
        return "ManifestStopViewModel{" +
                "id=${id.value}, " +
                "stop=${stopData.value?.describe()}, " +
                "waypoint=${waypoint.value}, " +
                "currentStatus=${stateLive.value}, " +
                "notes=${notes.value}, " +
                "phoneNumber=${phoneNumber.value}, " +
                "contactName=${contactName.value}, " +
                "}"
    }
}

// The stop's fields under the names this view model reads: its primary service's details, its
// time window, its latest status, and its proof of delivery.
private val Stop.details: Consignment
    get() = primaryConsignment

/**
 * The cargo shown for a stop is the consignment's tracking number.
 */
private val Consignment.cargo: String?
    get() = trackingNumber

private val Stop.timeCommit: TimeConstraint
    get() = timeConstraint

private val Stop.state: MaStatusEvent
    get() = snapshot

private val Stop.podSignature: PodSignature?
    get() = consignment

private val Stop.podPhotos: List<PodPhoto>
    get() = tags

private fun Stop.hasSameId(other: Stop): Boolean = id == other.id

private fun Stop.describe(): String = toString()

// The street line and the town line of a stop's address.
private val Address.streetAddress: String?
    get() = line1

/**
 * Joins whichever of city and postcode are non-null with a space, so a city of "Springfield" with
 * no postcode gives "Springfield". When both are missing the result is null rather than "".
 */
private val Address.cityLine: String?
    get() = listOfNotNull(city, postcode).joinToString(" ").ifEmpty { null }

private fun TimeConstraint.isValid(): Boolean = isSet

/**
 * A result counts as a success exactly when it holds a non-null value.
 */
private val EndTimeResult<*>.isSuccess: Boolean
    get() = value != null

private val Eta.timestamp: Timestamp
    get() = arriveAt

/**
 * Accepts a null waypoint and passes it on to fromNullable.
 */
private fun StatefulWaypoint.Companion.of(waypoint: Waypoint?): StatefulWaypoint = fromNullable(waypoint)
