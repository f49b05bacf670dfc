/*
 * Accepts photo and recipient-note captures for an activity and returns the event recorded for
 * each.
 */
package com.garnofen.drive.mpp.entity.manifest.model.pod;

import app.core.PodNote;
import app.core.CapturedPhoto;

public interface PodEventSink {
    PodCaptureEvent.PhotoCaptureEvent addPodEvent(String activityId, CapturedPhoto photo);

    PodCaptureEvent.SignatureCaptureEvent addRecipientEvent(String activityId, PodNote podNote);
}
