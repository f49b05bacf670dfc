/*
 * Defines a closed family of manifest events, each pairing an id and timestamp with a manifest
 * snapshot, so a `when` over the sealed type can cover every kind. Subtypes add their own payload:
 * a batch of optional entity changes, status updates, properties, config, an itinerary, or a
 * captured photo or signature event. Most subtypes override toString to give a short log label
 * built from their payload, while PlanChangedEvent and PlanReorderedEvent keep the inherited one.
 * PlanReorderedEvent can be turned into an empty batch update with the same id, timestamp and
 * snapshot.
 */
package com.garnofen.drive.mpp.entity.manifest.event

import app.core.EndActivity
import app.core.MaStatusEvent
import app.core.StartActivity
import app.core.Timestamp
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.ManifestProperties
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary
import com.garnofen.drive.mpp.entity.manifest.model.pod.PodCaptureEvent

/**
 * Every event carries a full manifest snapshot; idValue mirrors id, so readers of either get the
 * same identifier.
 */
sealed class ManifestSnapshotEvent(
    val id: String,
    val timestamp: Timestamp,
    val snapshot: ManifestSnapshot,
) {

    val idValue: String = id

    /**
     * A getter rather than a stored field, so it returns the very object held in snapshot.
     */
    val manifest: ManifestSnapshot get() = snapshot

    class SnapshotResetEvent(id: String, timestamp: Timestamp, snapshot: ManifestSnapshot)
        : ManifestSnapshotEvent(id, timestamp, snapshot) {

        override fun toString(): String {
            // Prints only the snapshot under the label Momento, leaving out id and timestamp.
            return "Momento[$snapshot]"
        }
    }

    /**
     * Every change field defaults to null or an empty list, so a caller passing only id, timestamp
     * and snapshot gets an event with no changes; the lists are typed as Any, so their items carry
     * no compile-time type.
     */
    class BatchUpdateEvent(id: String,
                           timestamp: Timestamp,
                           snapshot: ManifestSnapshot,
                           val properties: ManifestProperties? = null,
                           val createdServiceStops: List<Any> = emptyList(),
                           val updatedServices: List<Any> = emptyList(),
                           val deletedServices: List<Any> = emptyList(),
                           val updatedStartPoint: StartActivity? = null,
                           val updatedEndPoint: EndActivity? = null,
                           val createdHiatusRequirements: List<Any> = emptyList(),
                           val deletedHiatusRequirements: List<Any> = emptyList()
    ) : ManifestSnapshotEvent(id, timestamp, snapshot) {
        override fun toString(): String {
            // The properties field is printed under the name updatedProperties, and id, timestamp
            // and snapshot are left out.
            return "EntityUpdate(" +
                    "updatedProperties=${this.properties}, " +
                    "createdServiceStops=$createdServiceStops, " +
                    "updatedServices=$updatedServices, " +
                    "deletedServices=$deletedServices, " +
                    "updatedStartPoint=$updatedStartPoint, " +
                    "updatedEndPoint=$updatedEndPoint, " +
                    "createdHiatusRequirements=$createdHiatusRequirements, " +
                    "deletedHiatusRequirements=$deletedHiatusRequirements)"
        }
    }

    /**
     * Takes snapshot before timestamp, the reverse of the superclass order, so positional callers
     * must follow this order; PlanChangedEvent and the two stop events do the same.
     */
    class MaStatusUpdate(
        id: String,
        snapshot: ManifestSnapshot,
        timestamp: Timestamp,
        val maStatusUpdates: List<MaStatusEvent>
    ) : ManifestSnapshotEvent(id, timestamp, snapshot) {

        /**
         * Built on the first toString call and reused after that; StringBuilder.append returns the
         * same builder, so fold gathers every update into one builder with no separator, e.g. two
         * updates printing a and b give MaStatusUpdate{size=2; maStatusUpdates=ab}.
         */
        val asString: String by lazy {
            val update = maStatusUpdates.fold(StringBuilder()) { builder, update ->
                builder.append(update.toString())
            }
            "MaStatusUpdate{size=${maStatusUpdates.size}; maStatusUpdates=$update}"
        }
        override
        fun toString(): String {
            return asString
        }
    }


    class ItineraryUpdateEvent(
        id: String,
        timestamp: Timestamp,
        snapshot: ManifestSnapshot,
        val properties: ManifestProperties
    ) : ManifestSnapshotEvent(id, timestamp, snapshot) {

        override fun toString() : String {
            // Prints the properties plus the inherited id, but not the timestamp or snapshot.
            return "PropertiesUpdate(properties=$properties)[id=$id]"
        }
    }

    class ActivityRemovedEvent(
        id: String,
        timestamp: Timestamp,
        snapshot: ManifestSnapshot,
        val config: ManifestConfig
    ) : ManifestSnapshotEvent(id, timestamp, snapshot) {

        override fun toString(): String {
            // Prints only the config, leaving out id, timestamp and snapshot.
            return "ConfigUpdate(updatedConfig=$config)"
        }
    }

    class PlanChangedEvent(
        id: String,
        snapshot: ManifestSnapshot,
        timestamp: Timestamp,
        val itinerary: Itinerary
    ) : ManifestSnapshotEvent(id, timestamp, snapshot)

    class PlanReorderedEvent(
        id: String,
        timestamp: Timestamp,
        snapshot: ManifestSnapshot
    ) : ManifestSnapshotEvent(id, timestamp, snapshot) {
        // Batch update carrying no changes besides the snapshot
        fun toBatchUpdate(): BatchUpdateEvent {
            // Passes only the three base values, so every change field takes its default of null
            // or an empty list, and the same snapshot object is handed on.
            return BatchUpdateEvent(this.id, this.timestamp, this.snapshot)
        }
    }

    class StopStateChangeEvent(
        id: String,
        snapshot: ManifestSnapshot,
        timestamp: Timestamp,
        val event: PodCaptureEvent.PhotoCaptureEvent
    ) : ManifestSnapshotEvent(id, timestamp, snapshot) {

        override fun toString() : String {
            // Prints only the captured photo event; id, timestamp and snapshot are left out.
            return "MSE:PCU{event=$event}"
        }
    }

    class StopTimeChangeEvent(
        id: String,
        snapshot: ManifestSnapshot,
        timestamp: Timestamp,
        val event: PodCaptureEvent.SignatureCaptureEvent
    ) : ManifestSnapshotEvent(id, timestamp, snapshot) {

        override fun toString() : String {
            // Same label shape as the photo event, carrying the signature capture event.
            return "MSE:SCU{event=$event}"
        }
    }
}
