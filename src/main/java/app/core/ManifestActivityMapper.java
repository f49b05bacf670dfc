/*
 * Turns manifest and itinerary data into UI state and route issues. buildManifestState joins the
 * schedule with the start and end activities built by toStartActivity and toEndActivity.
 * buildActivityEvents scans visible stops to group unserved and newly added ones and to collect
 * per-stop time-window and long-wait issues. buildActivityStatus and computeTimeConstraint grade a
 * stop against its time window, and buildRouteInfo summarizes remaining distance, time and the
 * next arrival. Timestamps are turned into local times in the date config's timezone before they
 * are compared.
 */
package app.core;

import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType;
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId;
import com.garnofen.drive.mpp.entity.manifest.model.EndActivityConfig;
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode;
import com.garnofen.drive.mpp.entity.manifest.model.StartActivityConfig;
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint;
import com.garnofen.drive.mpp.entity.manifest.model.eta.ArrivalTimeType;
import com.garnofen.drive.mpp.entity.manifest.model.eta.TimeConstraintStatus;
import com.garnofen.drive.mpp.entity.manifest.model.geo.TransientLocationState;
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary;
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.error.RoIssueUnservedStopReason;
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager;
import com.garnofen.drive.mpp.location.model.Distance;
import com.garnofen.drive.mpp.util.time.LocalTime;
import com.garnofen.drive.mpp.util.time.TimeFactory;

import java.util.ArrayList;
import java.util.List;

public final class ManifestActivityMapper {

    public static final ManifestActivityMapper instance = new ManifestActivityMapper();
    /**
     * Equals 600,000 ms; buildDepartureEvent needs a wait strictly above it, while
     * isAtLeastThreshold also accepts exactly this value.
     */
    public static final MillisDuration TEN_MINUTES_MILLIS = new MillisDuration((60 * 10L + 0L) * 1000); // 10 minutes

    /**
     * Returns null when the window is unset or the event is cancelled; a null event counts as
     * neither cancelled nor finished, so it is graded live against the current time.
     */
    public final TimeWindowStatus buildActivityStatus(
            TimeFactory timeFactory,
            ManifestDateConfig dateConfig,
            TimeWindow timeWindow,
            MaStatusEvent statusEvent) {

        if (timeWindow.isSet()
                && (statusEvent != null ? statusEvent.getStatus().getCode() : null) != MaStatusCode.CANCELLED) {

            TimeConstraintStatus timeConstraint;
            LocalTime earliestArrivalTime = timeWindow.getStart();
            LocalTime latestArrivalTime = timeWindow.getEnd();
            // A finished stop is graded by when it finished: with a window of 09:00 to 10:00, a
            // finish at 08:45 is early, 10:20 is late and 09:30 is on time; a missing bound never
            // triggers its side.
            if ((statusEvent != null ? statusEvent.getStatus().getCode() : null) == MaStatusCode.FINISHED) {

                // Compute type based on arrival time
                LocalTime arrivalTime = timeFactory.toLocal(statusEvent.getTimestamp(), dateConfig.getTimezone()).getTime();
                if (earliestArrivalTime != null && arrivalTime.isBefore(earliestArrivalTime)) {
                    timeConstraint = TimeConstraintStatus.PERFORMED_EARLY;
                } else if (latestArrivalTime != null && arrivalTime.isAfter(latestArrivalTime)) {
                    timeConstraint = TimeConstraintStatus.PERFORMED_LATE;
                } else {
                    timeConstraint = TimeConstraintStatus.PERFORMED_ON_TIME;
                }
            } else {
                LocalTime now = timeFactory.now();
                timeConstraint = computeTimeConstraint(now, earliestArrivalTime, latestArrivalTime);
            }
            return new TimeWindowStatus(timeWindow, timeConstraint);
        } else return null;
    }

    /**
     * Start and end activities come from the manager's config, and the start also takes its live
     * status; the rest is copied from the schedule.
     */
    public final ManifestState buildManifestState(ManifestManager manager) {
        StartActivityState startActivity = toStartActivity(manager.getConfig().getStartActivity(), manager.getStartActivityStatus());
        EndActivity endActivity = toEndActivity(manager.getConfig().getEndActivity());
        return new ManifestState(manager.getSchedule().getDateConfig(), manager.getSchedule().getSettings(), startActivity, endActivity, manager.getDefaultDwellTime());
    }

    public final EndActivity toEndActivity(EndActivityConfig activity) {
        Waypoint waypoint = activity.getWaypoint();
        // Location is AVAILABLE exactly when a waypoint is set; the waypoint is passed on even
        // when it is null.
        TransientLocationState state = waypoint != null
                ? TransientLocationState.AVAILABLE
                : TransientLocationState.NOT_SET;
        TransientLocation locationState = new TransientLocation(state, waypoint);
        return new EndActivity(activity.getLocationType(), activity.getEndTime(), locationState);
    }

    public final List buildActivityEvents(
            TimeFactory timeFactory,
            ManifestManager manifest,
            Itinerary itinerary) {

        ManifestDateConfig date = manifest.getSchedule().getDateConfig();
        List events = new ArrayList();
        // The stops are iterated twice, once for grouping and once for time issues, so the
        // sequence must support repeated iteration.
        Iterable stops = manifest.getStopsCopy();
        ArrayList newlyAddedStops = new ArrayList();
        ArrayList unreachableStops = new ArrayList();
        ArrayList skippedStops = new ArrayList();
        ArrayList unknownStops = new ArrayList();
        for (Object obj : stops) {
            Stop stop = (Stop) obj;
            if (stop.getVisibility().isVisible()) {
                StopIssue issue = itinerary.getIssue(ActivityId.fromValue(stop.getId().getValue()));
                // A stop whose issue is not Unserved is dropped here; a stop with no issue that
                // the itinerary does not contain counts as newly added.
                if (issue != null) {
                    if (issue instanceof StopIssue.Unserved) {
                        StopSummary locationAdded = instance.toActivity(stop);
                        // Reasons other than the three listed fall to default and are not
                        // reported.
                        switch (((StopIssue.Unserved) issue).getReason()) {
                            case UNKNOWN:
                                unknownStops.add(locationAdded);
                                break;
                            case UNREACHABLE_LOCATION:
                                unreachableStops.add(locationAdded);
                                break;
                            case SKIPPED:
                                skippedStops.add(locationAdded);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (!itinerary.contains(ActivityId.fromValue(stop.getId().getValue()))) {
                    newlyAddedStops.add(instance.toActivity(stop));
                }
            }
        }

        // Events come in a fixed order: unreachable, skipped, unknown, newly added, then arrival
        // and long-wait issues in stop order; an empty group adds no event.
        if (!unreachableStops.isEmpty())
            events.add(new RouteIssue.UnservedStopsIssue(CollectionsUtil.toList(unreachableStops), RoIssueUnservedStopReason.UNREACHABLE_LOCATION));

        if (!skippedStops.isEmpty())
            events.add(new RouteIssue.UnservedStopsIssue(CollectionsUtil.toList(skippedStops), RoIssueUnservedStopReason.SKIPPED));

        if (!unknownStops.isEmpty())
            events.add(new RouteIssue.UnservedStopsIssue(CollectionsUtil.toList(unknownStops), RoIssueUnservedStopReason.UNKNOWN));

        if (!newlyAddedStops.isEmpty())
            events.add(new RouteIssue.NewlyAddedStopsIssue(CollectionsUtil.toList(newlyAddedStops)));

        for (Object obj : stops) {
            Stop stop = (Stop) obj;
            if (stop.getVisibility().isVisible()) {
                ScheduledStop activity = itinerary.getStop(ActivityId.fromValue(stop.getId().getValue()));
                // Stops absent from the itinerary have no estimates, so they get no time issues.
                if (activity != null) {
                    RouteIssue.TimeWindowViolationIssue arrivalEvent = instance.buildArrivalEvent(timeFactory, date, stop, activity);
                    if (arrivalEvent != null) events.add(arrivalEvent);
                    RouteIssue.LongWaitingTimeIssue departureEvent = instance.buildDepartureEvent(activity, stop);
                    if (departureEvent != null) events.add(departureEvent);
                }
            }
        }

        return events;
    }

    /**
     * Yields at most one issue per stop, and the late check wins: an estimated arrival of 10:15
     * against a window ending at 10:00 gives a violation holding 10:00, flag true and 10:15, and
     * the early check is not reached.
     */
    public final RouteIssue.TimeWindowViolationIssue buildArrivalEvent(
            TimeFactory timeFactory,
            ManifestDateConfig dateConfig,
            Stop stop,
            ScheduledStop activity
    ) {
        Eta eta = activity.getEta();
        Timestamp arrivalTime = eta != null ? eta.getArrival() : null;

        Eta eta2 = activity.getEta();
        Timestamp departureTime = eta2 != null ? eta2.getDeparture() : null;

        LocalTime earliestArrivalTime = stop.getTimeWindow().getStart();
        LocalTime latestArrivalTime = stop.getTimeWindow().getEnd();

        if (arrivalTime != null && latestArrivalTime != null) {
            LocalizedTime localArrival = timeFactory.toLocal(arrivalTime, dateConfig.getTimezone());
            if (localArrival.getTime().isAfter(latestArrivalTime)) {
                TimeConstraintViolation violation = new TimeConstraintViolation(latestArrivalTime, true, ArrivalTimeType.ESTIMATE, localArrival.getTime());
                return new RouteIssue.TimeWindowViolationIssue(ActivityId.fromValue(stop.getId().getValue()), stop.getDetails().getName(), violation, null);
            }
        }

        // The early check uses the estimated departure, not the arrival: with a window starting at
        // 09:00, a departure at 08:50 is reported with flag false, while 09:10 returns null.
        if (departureTime != null && earliestArrivalTime != null) {
            LocalizedTime localDeparture = timeFactory.toLocal(departureTime, dateConfig.getTimezone());
            LocalTime ett = localDeparture.getTime();
            if (ett.isBefore(earliestArrivalTime)) {
                TimeConstraintViolation violation = new TimeConstraintViolation(earliestArrivalTime, false, ArrivalTimeType.ESTIMATE, ett);
                return new RouteIssue.TimeWindowViolationIssue(ActivityId.fromValue(stop.getId().getValue()), stop.getDetails().getName(), violation, null);
            } else return null;
        }
        return null;
    }

    /**
     * A missing waiting time counts as zero, so it yields no issue; a 12-minute wait with arrival
     * at 10:00 yields an issue spanning 10:00 to 10:12, while exactly 10 minutes yields null.
     */
    public final RouteIssue.LongWaitingTimeIssue buildDepartureEvent(ScheduledStop activity, Stop stop) {
        MillisDuration wt = activity.getWaitingTime();
        if (wt == null) {
            wt = MillisDuration.Companion.zero();
        }
        Eta eta = activity.getEta();
        Timestamp arrival = eta != null ? eta.getArrival() : null;
        if (wt.compareTo(TEN_MINUTES_MILLIS) > 0 && arrival != null) {
            return new RouteIssue.LongWaitingTimeIssue(ActivityId.fromValue(stop.getId().getValue()), stop.getDetails().getName(), arrival, arrival.plus(wt), null);
        }
        return null;
    }

    /**
     * A null status marks the start activity deleted, with no location and not started; started
     * stays false unless a status event says otherwise.
     */
    public final StartActivityState toStartActivity(StartActivityConfig activity, StartActivity status) {
        Waypoint waypoint = status != null ? status.getWaypoint() : null;
        TransientLocationState state = waypoint == null ? TransientLocationState.NOT_SET : TransientLocationState.AVAILABLE;
        TransientLocation locationState = new TransientLocation(state, waypoint);
        LocalTime startTime = activity.getStartTime();
        StartLocationType locationType = activity.getLocationType();
        boolean isDeleted = status == null;

        Boolean started = null;
        if (status != null) {
            MaStatusEvent statusEvent = status.getStatusEvent();
            if (statusEvent != null) {
                started = statusEvent.isStarted();
            }
        }
        boolean hasStarted = started != null ? started.booleanValue() : false;
        return new StartActivityState(startTime, locationType, locationState, isDeleted, hasStarted);
    }

    public final StopSummary toActivity(Stop stop) {
        // Carries only the id and label; the two trailing fields are left null.
        return new StopSummary(ActivityId.fromValue(stop.getId().getValue()), stop.getDetails().getLabel(), null, null);
    }

    /**
     * Checks run in order: before the earliest time gives NOT_READY_YET; with no latest time it is
     * READY; when now.hasPassed the latest time it is OVERDUE; when now plus 30 is after the
     * latest time it is DANGER; otherwise it is READY.
     */
    public final TimeConstraintStatus computeTimeConstraint(LocalTime now, LocalTime earliestArrivalTime, LocalTime latestArrivalTime) {
        if (earliestArrivalTime == null || !now.isBefore(earliestArrivalTime)) {
            if (latestArrivalTime != null) {
                if (now.hasPassed(latestArrivalTime)) {
                    return TimeConstraintStatus.OVERDUE;
                }
                return now.plus(30).isAfter(latestArrivalTime) ? TimeConstraintStatus.DANGER : TimeConstraintStatus.READY;
            } else return TimeConstraintStatus.READY;
        } else return TimeConstraintStatus.NOT_READY_YET;
    }

    public final boolean isAtLeastThreshold(Duration duration) {
        return duration.compareTo(TEN_MINUTES_MILLIS) >= 0;
    }

    public final AmRouteStatsViewState buildRouteInfo(Itinerary itinerary) {
        ScheduledStop first = (ScheduledStop) CollectionsUtil.firstOrNull(itinerary.getStops());
        Timestamp etaToDest = itinerary.getEstimatedEnd();

        Distance remainingDistance = itinerary.getRemaining().getDistance();
        // Distances of 5 m or less become null, so 4 m left is shown as no distance.
        if (remainingDistance != null && remainingDistance.getMeters() <= 5) {
            remainingDistance = null;
        }

        MillisDuration remainingTime = null;
        Duration time = itinerary.getRemaining().getDuration();
        // Any other Duration type is copied into a MillisDuration through its millisecond value.
        if (time != null) {
            remainingTime = time instanceof MillisDuration
                    ? (MillisDuration) time
                    : new MillisDuration(time.toMillis());
        }

        // The next arrival comes from the first itinerary stop; with no stops, or no estimate on
        // that stop, it stays null.
        Timestamp eta = null;
        if (first != null) {
            Eta e = first.getEta();
            eta = e != null ? e.getArrival() : null;
        }
        return new AmRouteStatsViewState(etaToDest, remainingDistance, remainingTime, eta);
    }

}
