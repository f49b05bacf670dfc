package app.core;

import com.garnofen.drive.mpp.entity.manifest.model.EntityId;
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.functions.Function0;

/**
 * Caches the latest location session and attaches it to status events while the session's
 * location is no older than the timeout.
 */
public final class SessionClock implements Cancellable {

    /**
     * Updates field g by its name; renaming g makes this updater fail when the class loads.
     */
    public static final AtomicIntegerFieldUpdater DISPOSED_STATE = AtomicIntegerFieldUpdater.newUpdater(SessionClock.class, "g");
    public AuthSession cachedSession;
    public final Function0 timeProvider;
    public final Duration timeout;
    // Disposed flag, looked up by name through DISPOSED_STATE.
    public volatile int g;

    public SessionClock(Function0 timeProvider) {
        this.timeProvider = timeProvider;
        // 30 * 1000 = 30000; a location older than this, relative to timeProvider, is not attached
        // to events.
        timeout = new Duration((long) 30 * 1000);
        g = 0;
    }

    /**
     * Caches the most recent `newSession` into the [SessionClock] lifecycle.
     */
    public final void setSession(AuthSession newSession) {
        cachedSession = newSession;
    }

    /**
     * Invalidates this [SessionClock].
     */
    @Override
    public void cancel() {
        cachedSession = null;
        // Only the session is dropped. Later requests still build events, but without a location
        // until setSession is called again.
        DISPOSED_STATE.lazySet(this, 1);
    }

    public final MaStatusEvent finishedRequestFor(EntityId student) {
        // Mask 12 = 4 | 8: the time comes from timeProvider and the tracking uri is null.
        return requestWithDefaults(this, student, MaStatusCode.FINISHED, null, null, 12, null);
    }

    public final MaStatusEvent finishedRequest(EntityId student, Timestamp timeReceived) {
        // Mask 8: the caller's timeReceived is kept and the tracking uri is null.
        return requestWithDefaults(this, student, MaStatusCode.FINISHED, timeReceived, null, 8, null);
    }

    public final MaStatusEvent inProgressRequestFor(EntityId student) {
        return requestWithDefaults(this, student, MaStatusCode.IN_PROGRESS, null, null, 12, null);
    }

    public final MaStatusEvent pendingRequestFor(EntityId student) {
        return requestWithDefaults(this, student, MaStatusCode.PENDING, null, null, 12, null);
    }

    public final MaStatusEvent pendingRequest(EntityId student, Timestamp timeReceived) {
        return requestWithDefaults(this, student, MaStatusCode.PENDING, timeReceived, null, 8, null);
    }

    // Bit 4 of the mask takes the time from timeProvider, bit 8 drops the tracking uri.
    public static MaStatusEvent requestWithDefaults(SessionClock clock, EntityId student, MaStatusCode status,
            Timestamp timeReceived, String trackingUri, int mask, Object unused) {
        return clock.request(student, status,
                (mask & 4) != 0 ? (Timestamp) clock.timeProvider.invoke() : timeReceived,
                (mask & 8) != 0 ? null : trackingUri);
    }

    public final MaStatusEvent request(EntityId student, MaStatusCode status, Timestamp timeReceived, String trackingUri) {
        // Each event gets a new random UUID, and a location only if the cached one is still fresh.
        MaStatus requestStatus = new MaStatus(status);
        return new MaStatusEvent(
                UUID.randomUUID().toString(),
                student,
                requestStatus,
                timeReceived,
                findValidSession(),
                trackingUri
        );
    }

    /**
     * Resolves to a GpsEvent for the cached session's location if that location was recorded
     * within the timeout before the time given by [timeProvider]
     */
    public final GpsEvent findValidSession() {
        AuthSession session = cachedSession;
        GpsEvent event = null;
        // No session, or a session without a location, yields null.
        if (session != null) {
            DeviceLocation location = session.getLocation();
            if (location != null && isSessionFresh(location)) {
                event = new GpsEvent(location, location.getRecordedAt());
            }
        }
        return event;
    }

    /**
     * Returns true iff the GeoLocation's recorded time is within the timeout of timeProvider()
     */
    public final boolean isSessionFresh(DeviceLocation session) {
        Timestamp now = (Timestamp) timeProvider.invoke();
        // A gap exactly equal to the timeout still counts as fresh.
        return Duration.Companion.between(session.getRecordedAt(), now).compareTo(timeout) <= 0;
    }
}
