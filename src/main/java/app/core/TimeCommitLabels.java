/*
 * Turns durations and time-window constraints into display actions: formatted text when a value
 * exists, or a fallback string resource when it is absent. Formatting is delegated to
 * InstantFormatter, and the helpers here first convert the app's own time types to threeten types.
 * Also holds a default time window and a count limit as constants.
 */
package app.core;

import com.garnofen.drive.R;
import com.garnofen.drive.androidcore.util.time.SolsticeExtKt;
import com.garnofen.drive.mpp.util.time.LocalTime;

import org.threeten.bp.Duration;

public final class TimeCommitLabels {
    public static final TimeCommitLabels INSTANCE = new TimeCommitLabels();
    public static final LocalTime defaultStart;
    public static final LocalTime defaultEnd;
    public static final int maxCount;

    static {
        // Default window of 07:01 to 19:59, seconds at 0.
        defaultStart = LocalTime.Companion.of(7, 1, 0);
        defaultEnd = LocalTime.Companion.of(19, 59, 0);
        maxCount = 8;
    }

    public static String formatDuration(Duration duration) {
        return InstantFormatter.formatDuration(duration);
    }

    /**
     * A null duration gives the not-set resource; otherwise the duration is converted to a
     * threeten Duration before formatting.
     */
    public static RouteAction forRoute(Duration2 duration) {
        return duration != null
                ? RouteAction.Companion.fromText(InstantFormatter.formatDuration(SolsticeExtKt.getThreeTenDuration(duration)))
                : RouteAction.Companion.fromResource(R.string.not_set);
    }

    /**
     * A null or unset constraint gives its not-set resource; a set one shows both bounds through
     * formatCommit.
     */
    public static RouteAction forCommit(TimeConstraint commit) {
        return commit != null && commit.isSet()
                ? RouteAction.Companion.fromText(formatCommit(commit))
                : RouteAction.Companion.fromResource(R.string.time_commit_not_set);
    }

    /**
     * Only the earliest bound is used; a missing constraint and a missing bound both give the
     * early-not-set resource.
     */
    public static RouteAction forEarlyCommit(TimeConstraint commit) {
        LocalTime time;
        if (commit != null) {
            time = commit.getEarliestTime();
        } else {
            time = null;
        }
        return time != null
                ? RouteAction.Companion.fromText(formatTime(time))
                : RouteAction.Companion.fromResource(R.string.time_commit_early_not_set);
    }

    /**
     * Only the latest bound is used; a missing constraint and a missing bound both give the
     * late-not-set resource.
     */
    public static RouteAction forLateCommit(TimeConstraint commit) {
        LocalTime time;
        if (commit != null) {
            time = commit.getLatestTime();
        } else {
            time = null;
        }
        return time != null
                ? RouteAction.Companion.fromText(formatTime(time))
                : RouteAction.Companion.fromResource(R.string.time_commit_late_not_set);
    }

    public static String formatTime(LocalTime time) {
        // Copies the hour, minute and second into a threeten LocalTime, because the formatter
        // takes that type.
        return InstantFormatter.formatLocalTime(org.threeten.bp.LocalTime.of(time.getHour(), time.getMinute(), time.getSecond()));
    }

    /**
     * Both bounds as "early - late"; a missing bound is left blank.
     */
    public static String formatCommit(TimeConstraint commit) {
        LocalTime early = commit.getEarliestTime();
        LocalTime late = commit.getLatestTime();
        // Requires a non-null commit, which forCommit checks before calling. With only an earliest
        // bound of 08:00, the result is the formatted 08:00 followed by " - "; with neither bound,
        // it is just " - ".
        return (early != null ? formatTime(early) : "") + " - " + (late != null ? formatTime(late) : "");
    }
}
