/*
 * Models the rows of an active manifest's stop list as one sealed interface with three data-class
 * kinds: start, stop and end items. Every kind exposes an activity id, its latest status event and
 * a fixed activity type, so shared code can read these without checking the kind. Start and end
 * items hold an upload status, a location type and an optional name, address and time, while stop
 * items add contact, timing, signature, photo and route details.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist

import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivityType
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.entity.manifest.model.ShortDisplayAddress
import com.garnofen.drive.mpp.repo.send.ResourceUploadStatus
import app.core.Duration
import core.DwellTime
import app.core.Eta
import app.core.MaStatusEvent
import app.core.PodPhoto
import app.core.PodSignature
import app.core.RouteLeg
import app.core.TimeConstraint
import app.core.Timestamp

/**
 * Because the interface is sealed, a when over an item can cover StartItem, EndItem and StopItem
 * with no else branch.
 */
sealed interface ActiveManifestActivityItem {

    val activityId: ActivityId
    val latestMaStatusEvent: MaStatusEvent
    /**
     * Each kind sets this in its body to START, END or STOP, never from a constructor argument.
     */
    val manifestActivityType: ManifestActivityType

    data class StartItem(
        override val activityId: ActivityId,
        override val latestMaStatusEvent: MaStatusEvent,
        val uploadStatus: ResourceUploadStatus,
        val startLocationType: StartLocationType,
        val displayName: String?,
        val displayAddress: ShortDisplayAddress?,
        val expectedStartTime: Timestamp?,
    ) : ActiveManifestActivityItem {
        /**
         * Declared in the body, so it is left out of equals, hashCode, toString and copy, and two
         * items compare by their constructor values only.
         */
        override val manifestActivityType: ManifestActivityType = ManifestActivityType.START
    }

    data class EndItem(
        override val activityId: ActivityId,
        override val latestMaStatusEvent: MaStatusEvent,
        val uploadStatus: ResourceUploadStatus,
        val endLocationType: EndLocationType,
        val displayName: String?,
        val displayAddress: ShortDisplayAddress?,
        val expectedEndTime: Timestamp?,
    ) : ActiveManifestActivityItem {
        override val manifestActivityType: ManifestActivityType = ManifestActivityType.END
    }

    /**
     * A stop is always placed, so displayAddress here is non-null, unlike the optional address on
     * start and end items.
     */
    data class StopItem(
        override val activityId: ActivityId,
        override val latestMaStatusEvent: MaStatusEvent,
        val uploadStatus: ResourceUploadStatus,
        val eventHistory: MaStatusHistoryViewState,
        val routePositionOrdinal: Int,
        val displayAddress: ShortDisplayAddress,
        val eta: Eta?,
        val timeConstraint: TimeConstraint?,
        val contactName: String?,
        val phoneNumber: String?,
        val notes: String?,
        val serviceType: ServiceType,
        val dwellTime: DwellTime,
        val waitingDuration: Duration,
        val podSignatures: List<PodSignature>,
        val podPhotos: List<PodPhoto>,
        val routeLegFromPrevious: RouteLeg?,
        val isUnrouted: Boolean,
    ) : ActiveManifestActivityItem {
        override val manifestActivityType: ManifestActivityType = ManifestActivityType.STOP

        // Flags read once from the latest status event when the item is built.
        val eventFlagOne: Boolean = latestMaStatusEvent.firstStatusFlag
        /**
         * copy() reruns the constructor, so both flags follow any new latestMaStatusEvent:
         * eventFlagOne is true only when that event's gpsEvent is non-null, and this one only when
         * its note is non-null. Like manifestActivityType, neither flag takes part in equality.
         */
        val eventFlagTwo: Boolean = latestMaStatusEvent.secondStatusFlag
    }

}

/** Whether the status event carries the driver's location at the time. */
private val MaStatusEvent.firstStatusFlag: Boolean
    get() = gpsEvent != null

/** Whether the status event carries the driver's note. */
private val MaStatusEvent.secondStatusFlag: Boolean
    get() = note != null
