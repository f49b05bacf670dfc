/*
 * Gives app.core's review list item, stop, status history, route info and date config members the
 * names the review panel's composables read. Each extension forwards to one member or call of its
 * receiver. RouteDistanceFormatter is the only class: it fixes a distance unit once, so that every
 * distance it formats uses that unit.
 */
package com.garnofen.drive.android.flow.main.manifestreview.panel

import app.core.Duration
import app.core.ManifestDateConfig
import app.core.ManifestReviewPresenter
import app.core.ManifestReviewRouteInfo
import app.core.ManifestReviewStopItem.ManifestReviewStopListItem
import app.core.MaStatusEvent
import app.core.OptionalValue
import app.core.PodPhoto
import app.core.PodSignature
import app.core.ScheduleDate
import app.core.Stop
import app.core.TimeConstraint
import app.core.Timestamp
import app.core.timeAtStop
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusEventHistory
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.ManifestReviewListOrder
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.model.Distance
import com.garnofen.drive.mpp.util.time.Timezone

// The stop list's names for a review row and its stop.

internal val ManifestReviewStopListItem.id: ActivityId get() = activityId

/** The stop's number in the itinerary. */
internal val ManifestReviewStopListItem.stopNumber: Int get() = itineraryPositionOrdinal

/**
 * details hands out the whole app.core Stop, which the Stop extensions below then read.
 */
internal val ManifestReviewStopListItem.details: Stop get() = stop

/** The time spent at the stop (app.core's Stop.timeAtStop). */
internal val ManifestReviewStopListItem.activityTime: Duration? get() = stop.timeAtStop()

internal val Stop.name: String get() = displayName
/**
 * The phone, the contact person and the notes all come from the stop's primary consignment.
 */
internal val Stop.phone: String? get() = primaryConsignment.phoneNumber
internal val Stop.contactPerson: String? get() = primaryConsignment.contactName
internal val Stop.notes: String? get() = primaryConsignment.notes
internal val Stop.podPhotos: List<PodPhoto> get() = tags
internal val Stop.podSignature: PodSignature? get() = consignment
internal val Stop.latestStatusEvent: MaStatusEvent get() = snapshot
internal val Stop.timeCommit: TimeConstraint get() = timeConstraint

internal fun MaStatusEventHistory.lastEventOf(code: MaStatusCode): MaStatusEvent? = findLast(code)
/**
 * Both forward to findLast; the vararg form spreads its codes, so a caller gets the latest event
 * with any of several status codes in one call.
 */
internal fun MaStatusEventHistory.lastEventOfAny(vararg codes: MaStatusCode): MaStatusEvent? = findLast(*codes)

internal val MaStatusEvent.time: Timestamp get() = eventAt

internal fun TimeConstraint.isActive(): Boolean = isSet

internal val ManifestDateConfig.dateFormat: ScheduleDate get() = referenceDate
internal val ManifestDateConfig.timeZone: Timezone get() = timezone

/**
 * Returns an empty OptionalValue of the type the caller asks for, as in
 * OptionalValue.none<String>().
 */
internal fun <T> OptionalValue.Companion.none(): OptionalValue<T> = empty()

/** The order dialog's choice re-sorts the presenter's list. */
internal fun ManifestReviewPresenter.onOrderSelected(order: ManifestReviewListOrder) = reapplyFromSettings(order)

// The route info panel's names for the driven route's figures.
internal class RouteDistanceFormatter(private val unit: DistanceUnit) {
    // Every call formats in the unit given at construction.
    fun format(distance: Distance): String = distance.format(unit)
}

/**
 * A new formatter is built on every read, bound to the route info's distanceUnit.
 */
internal val ManifestReviewRouteInfo.distanceFormatter get() = RouteDistanceFormatter(distanceUnit)
internal val ManifestReviewRouteInfo.totalDistance: Distance get() = totalDistanceDriven
internal val ManifestReviewRouteInfo.totalActivityTime: Duration? get() = activityTime
