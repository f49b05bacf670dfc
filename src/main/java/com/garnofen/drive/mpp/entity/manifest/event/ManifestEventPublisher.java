/*
 * Turns manifest changes into ManifestSnapshotEvent objects and pushes them through one subject
 * that observers subscribe to. Each emit method reads the current snapshot from the snapshot
 * provider and stamps the event with a Timestamp from actorProvider. It then builds one event
 * type, with a new UUID or, for the two capture methods, the capture's own id, and passes the
 * event to publish. Twelve methods return the event they published; emitPayloadEvent,
 * emitPodDelivery and emitPodUpdate return nothing. cancel completes the subject, which ends the
 * stream for every observer.
 */
package com.garnofen.drive.mpp.entity.manifest.event;

import com.garnofen.drive.mpp.entity.manifest.model.EntityId;
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig;
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry;
import com.garnofen.drive.mpp.entity.manifest.model.ManifestProperties;
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot;
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary;
import com.garnofen.drive.mpp.entity.manifest.model.pod.PodCaptureEvent;
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.core.Cancellable;
import app.core.EndActivity;
import app.core.ListUtilsKtKt;
import app.core.MaStatusEvent;
import com.garnofen.drive.mpp.entity.manifest.service.ManifestSnapshotProvider;
import com.badoo.reaktive.observable.Observable;
import app.core.StartActivity;
import app.core.Stop;
import com.badoo.reaktive.subject.Subject;
import app.core.SubjectFactory;
import app.core.Timestamp;

public final class ManifestEventPublisher implements Cancellable {
    /**
     * The single channel for events; publish pushes into it and cancel completes it.
     */
    public final Subject<ManifestSnapshotEvent> eventSubject;
    /**
     * The same subject typed as an Observable, so holders of this reference can subscribe but not
     * push.
     */
    public final Observable<ManifestSnapshotEvent> eventStream;
    /**
     * Read anew on every emit, so each event carries the snapshot current at that moment, not one
     * cached at construction.
     */
    public final ManifestSnapshotProvider snapshotStore;
    /**
     * Invoked once per event; its Timestamp result fills the event's time argument.
     */
    public final Function0<Timestamp> actorProvider;

    public ManifestEventPublisher(ManifestSnapshotProvider snapshotStore, Function0<Timestamp> actorProvider) {
        this.snapshotStore = snapshotStore;
        this.actorProvider = actorProvider;
        // The subject is created here and also assigned to eventStream, so both fields point at
        // one object for the publisher's lifetime.
        this.eventSubject = SubjectFactory.create();
        this.eventStream = eventSubject;
    }

    public final ManifestSnapshotEvent.PlanChangedEvent emitItinerary(final Itinerary itinerary) {
        ManifestSnapshot manifestSnapshot = snapshotStore.getSnapshot();
        // PlanChangedEvent takes its arguments as id, snapshot, then timestamp. BatchUpdateEvent
        // and most other types take the timestamp before the snapshot, so keep the order per type
        // when editing.
        ManifestSnapshotEvent.PlanChangedEvent event = new ManifestSnapshotEvent.PlanChangedEvent(EntityId.Companion.generateUuid(), manifestSnapshot, (Timestamp) actorProvider.invoke(), itinerary);
        this.publish((ManifestSnapshotEvent) event);
        return event;
    }

    public final ManifestSnapshotEvent.MaStatusUpdate emitStatusUpdate(ManifestEntry entry, MaStatusEvent statusEvent) {
        ManifestSnapshot manifestSnapshot = snapshotStore.getSnapshot();
        // The single status event is wrapped in a one-element list before it goes into the
        // MaStatusUpdate.
        ManifestSnapshotEvent.MaStatusUpdate event = new ManifestSnapshotEvent.MaStatusUpdate(EntityId.Companion.generateUuid(), manifestSnapshot, (Timestamp) actorProvider.invoke(), ListUtilsKtKt.listOfSingle(statusEvent));
        this.publish((ManifestSnapshotEvent) event);
        return event;
    }

    public final ManifestSnapshotEvent.BatchUpdateEvent emitFullSnapshot() {
        // The snapshot is read once, and properties, stops, start and end activities and hiatus
        // requirements are all taken from that same object. The stops go in the fifth argument.
        ManifestSnapshot manifestSnapshot = snapshotStore.getSnapshot();
        // The categories not taken from the snapshot are passed as empty lists, their defaults; it
        // is the constructor's full form, as Java has no default arguments.
        ManifestSnapshotEvent.BatchUpdateEvent event = new ManifestSnapshotEvent.BatchUpdateEvent(EntityId.Companion.generateUuid(), (Timestamp) actorProvider.invoke(), manifestSnapshot, manifestSnapshot.getProperties(), manifestSnapshot.getStops(), java.util.Collections.emptyList(), java.util.Collections.emptyList(), manifestSnapshot.getStartActivity(), manifestSnapshot.getEndActivity(), manifestSnapshot.getHiatusRequirements(), java.util.Collections.emptyList());
        this.publish((ManifestSnapshotEvent) event);
        return event;
    }

    /**
     * Unlike emitFullSnapshot, this passes null properties and null start and end activities
     * instead of copying them. The stop-based batch methods differ only in which list holds the
     * stop: fifth in emitStopChangeEvent, sixth in emitStopGroupEvent, seventh here.
     */
    public final ManifestSnapshotEvent.BatchUpdateEvent emitStopEvent(Stop stop) {
        // The stop fills a single-element list in the seventh position; every other category is
        // left at its default.
        ManifestSnapshotEvent.BatchUpdateEvent event = new ManifestSnapshotEvent.BatchUpdateEvent(EntityId.Companion.generateUuid(), (Timestamp) actorProvider.invoke(), snapshotStore.getSnapshot(), (ManifestProperties)null, java.util.Collections.emptyList(), java.util.Collections.emptyList(), ListUtilsKtKt.listOfSingle(stop), (StartActivity)null,  null, java.util.Collections.emptyList(), java.util.Collections.emptyList());
        this.publish((ManifestSnapshotEvent) event);
        return event;
    }

    /**
     * Passes the same null properties and activities as emitStopEvent; only the list holding the
     * stop changes, and the event type stays BatchUpdateEvent.
     */
    public final ManifestSnapshotEvent.BatchUpdateEvent emitStopGroupEvent(Stop stop) {
        // Same shape as emitStopEvent but the stop goes into the sixth position.
        ManifestSnapshotEvent.BatchUpdateEvent event = new ManifestSnapshotEvent.BatchUpdateEvent(EntityId.Companion.generateUuid(), (Timestamp) actorProvider.invoke(), snapshotStore.getSnapshot(), (ManifestProperties)null, java.util.Collections.emptyList(), ListUtilsKtKt.listOfSingle(stop), java.util.Collections.emptyList(), (StartActivity)null, null, java.util.Collections.emptyList(), java.util.Collections.emptyList());
        this.publish((ManifestSnapshotEvent) event);
        return event;
    }

    /**
     * Publishes an ActivityRemovedEvent that carries the given config together with the snapshot,
     * in the timestamp-before-snapshot order.
     */
    public final ManifestSnapshotEvent.ActivityRemovedEvent emitConfigEvent(ManifestConfig config) {
        ManifestSnapshotEvent.ActivityRemovedEvent event = new ManifestSnapshotEvent.ActivityRemovedEvent(EntityId.Companion.generateUuid(), (Timestamp) actorProvider.invoke(), snapshotStore.getSnapshot(), config);
        this.publish((ManifestSnapshotEvent) event);
        return event;
    }

    /**
     * The end activity is the ninth argument, right after the null start activity in the eighth;
     * emitAttributesEvent mirrors this for the start activity.
     */
    public final ManifestSnapshotEvent.BatchUpdateEvent emitOptionsEvent(EndActivity endActivity) {
        // Only the end activity is set; the rest stay at their defaults.
        ManifestSnapshotEvent.BatchUpdateEvent event = new ManifestSnapshotEvent.BatchUpdateEvent(EntityId.Companion.generateUuid(), (Timestamp) actorProvider.invoke(), snapshotStore.getSnapshot(), (ManifestProperties)null, java.util.Collections.emptyList(), java.util.Collections.emptyList(), java.util.Collections.emptyList(), (StartActivity)null, endActivity, java.util.Collections.emptyList(), java.util.Collections.emptyList());
        this.publish((ManifestSnapshotEvent) event);
        return event;
    }

    /**
     * Re-publishes the snapshot's own itinerary as a PlanChangedEvent. When the snapshot has no
     * itinerary, nothing is published and neither an id nor a timestamp is drawn.
     */
    public final void emitPayloadEvent() {
        ManifestSnapshot manifestSnapshot = snapshotStore.getSnapshot();
        if (manifestSnapshot.getItinerary() != null) {
            this.publish((ManifestSnapshotEvent) (new ManifestSnapshotEvent.PlanChangedEvent(EntityId.Companion.generateUuid(), manifestSnapshot, (Timestamp) actorProvider.invoke(), manifestSnapshot.getItinerary())));
        }

    }

    /**
     * The photo capture event's own id becomes the published event's id, so the two share an
     * identity. The capture is wrapped in a StopStateChangeEvent.
     */
    public final void emitPodDelivery(PodCaptureEvent.PhotoCaptureEvent photoCaptureEvent) {
        this.publish((ManifestSnapshotEvent) (new ManifestSnapshotEvent.StopStateChangeEvent(photoCaptureEvent.getEventId(), snapshotStore.getSnapshot(), (Timestamp) actorProvider.invoke(), photoCaptureEvent)));
    }

    /**
     * Like emitPodDelivery, the signature capture's id is reused, here inside a
     * StopTimeChangeEvent.
     */
    public final void emitPodUpdate(PodCaptureEvent.SignatureCaptureEvent signatureCaptureEvent) {
        this.publish((ManifestSnapshotEvent) (new ManifestSnapshotEvent.StopTimeChangeEvent(signatureCaptureEvent.getEventId(), snapshotStore.getSnapshot(), (Timestamp) actorProvider.invoke(), signatureCaptureEvent)));
    }

    /**
     * The PlanReorderedEvent carries only id, timestamp and snapshot, with no further payload.
     */
    public final ManifestSnapshotEvent.PlanReorderedEvent emitSummaryEvent() {
        ManifestSnapshotEvent.PlanReorderedEvent event = new ManifestSnapshotEvent.PlanReorderedEvent(EntityId.Companion.generateUuid(), (Timestamp) actorProvider.invoke(), snapshotStore.getSnapshot());
        this.publish((ManifestSnapshotEvent) event);
        return event;
    }

    /**
     * The properties come from the caller, not from the snapshot read alongside them, so the two
     * may differ.
     */
    public final ManifestSnapshotEvent.ItineraryUpdateEvent emitPropertiesEvent(ManifestProperties properties) {
        ManifestSnapshot manifestSnapshot = snapshotStore.getSnapshot();
        ManifestSnapshotEvent.ItineraryUpdateEvent event = new ManifestSnapshotEvent.ItineraryUpdateEvent(EntityId.Companion.generateUuid(), (Timestamp) actorProvider.invoke(), manifestSnapshot, properties);
        this.publish((ManifestSnapshotEvent) event);
        return event;
    }

    /**
     * The start activity is the eighth argument, and the end activity in the ninth is passed as an
     * explicit null.
     */
    public final ManifestSnapshotEvent.BatchUpdateEvent emitAttributesEvent(StartActivity startActivity) {
        // Only the start activity is set; the rest stay at their defaults.
        ManifestSnapshotEvent.BatchUpdateEvent event = new ManifestSnapshotEvent.BatchUpdateEvent(EntityId.Companion.generateUuid(), (Timestamp) actorProvider.invoke(), snapshotStore.getSnapshot(), (ManifestProperties)null, java.util.Collections.emptyList(), java.util.Collections.emptyList(), java.util.Collections.emptyList(), startActivity, (EndActivity)null, java.util.Collections.emptyList(), java.util.Collections.emptyList());
        this.publish((ManifestSnapshotEvent) event);
        return event;
    }

    /**
     * The stop goes into the same list that emitFullSnapshot fills with all of the snapshot's
     * stops.
     */
    public final ManifestSnapshotEvent.BatchUpdateEvent emitStopChangeEvent(final Stop stop) {
        ManifestSnapshot manifestSnapshot = snapshotStore.getSnapshot();
        // The stop fills the fifth position.
        ManifestSnapshotEvent.BatchUpdateEvent event = new ManifestSnapshotEvent.BatchUpdateEvent(EntityId.Companion.generateUuid(), (Timestamp) actorProvider.invoke(), manifestSnapshot, (ManifestProperties)null, ListUtilsKtKt.listOfSingle(stop), java.util.Collections.emptyList(), java.util.Collections.emptyList(), (StartActivity)null, null, java.util.Collections.emptyList(), java.util.Collections.emptyList());
        this.publish((ManifestSnapshotEvent) event);
        return event;
    }

    /**
     * The SnapshotResetEvent carries only id, timestamp and snapshot, the same fields as
     * emitSummaryEvent's event but a different type.
     */
    public final ManifestSnapshotEvent.SnapshotResetEvent emitSnapshotEvent() {
        ManifestSnapshot manifestSnapshot = snapshotStore.getSnapshot();
        ManifestSnapshotEvent.SnapshotResetEvent event;
        event = new ManifestSnapshotEvent.SnapshotResetEvent(EntityId.Companion.generateUuid(), (Timestamp) actorProvider.invoke(), manifestSnapshot);
        this.publish((ManifestSnapshotEvent) event);
        return event;
    }

    /**
     * Every event the emit methods publish enters the subject here, so this is the single point to
     * hook when tracing what observers receive.
     */
    public final void publish(ManifestSnapshotEvent event) {
        eventSubject.onNext(event);
    }

    /**
     * Each call wraps eventStream in a new CommonObservable, but all wrappers share the one
     * underlying subject.
     */
    public final CommonObservable<ManifestSnapshotEvent> getEventStream() {
        return new CommonObservable<>(eventStream);
    }

    @Override
    public void cancel() {
        // Observers receive completion, and the stream ends for all of them at once.
        eventSubject.onComplete();
    }
}
