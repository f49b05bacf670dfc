/*
 * Turns captured photos and recipient notes into timestamped events, pushes each one into a single
 * shared subject, and also returns it to the caller. Listeners read that subject through
 * getEventStream, which wraps the same subject on every call, so every stream sees the same
 * events. Each event is stamped with the time factory's current time at the moment it is added.
 */
package com.garnofen.drive.mpp.entity.manifest.model.pod;

import com.garnofen.drive.mpp.entity.manifest.model.EntityId;
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable;
import com.garnofen.drive.mpp.util.time.TimeFactory;

import com.garnofen.drive.mpp.scaffold.rx.CommonObservable;
import app.core.PodNote;
import app.core.CapturedPhoto;
import com.badoo.reaktive.subject.Subject;
import app.core.SubjectFactory;

public final class PodEventSource implements PodEventSink {

    public final TimeFactory timeFactory;
    public final Subject events;

    public PodEventSource(TimeFactory timeFactory) {
        this.timeFactory = timeFactory;
        this.events = SubjectFactory.create();
    }

    public final CommonObservable getEventStream() {
        return new CommonObservable(this.events);
    }

    @Override
    public PodCaptureEvent.PhotoCaptureEvent addPodEvent(String activityId, CapturedPhoto photo) {
        // Photo events reuse the photo's own id, so adding the same photo twice yields two events
        // sharing one id.
        PodCaptureEvent.PhotoCaptureEvent event = PodCaptureEvent.PhotoCaptureEvent.create(photo.getId(), activityId, this.timeFactory.now(), photo);
        this.events.onNext(event);
        return event;
    }

    @Override
    public PodCaptureEvent.SignatureCaptureEvent addRecipientEvent(String activityId, PodNote podNote) {
        // Recipient events get a freshly generated id on every call, unlike photo events.
        PodCaptureEvent.SignatureCaptureEvent event = PodCaptureEvent.SignatureCaptureEvent.create(EntityId.Companion.generateUuid(), activityId, this.timeFactory.now(), podNote);
        this.events.onNext(event);
        return event;
    }
}
