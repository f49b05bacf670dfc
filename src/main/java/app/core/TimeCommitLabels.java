package app.core;

import com.garnofen.drive.R;
import com.garnofen.drive.androidcore.util.time.SolsticeExtKt;
import com.garnofen.drive.mpp.util.time.LocalTime;

import org.threeten.bp.Duration;

/**
 * Builds the display actions for route durations and time commits, falling back to "not set"
 * resources when a value is missing.
 */
public final class TimeCommitLabels {
    public static final TimeCommitLabels INSTANCE = new TimeCommitLabels();
    public static final LocalTime defaultStart;
    public static final LocalTime defaultEnd;
    public static final int maxCount;

    static {
        LocalTime.Companion companion = LocalTime.Companion;
        // Default window of 07:01 to 19:59; the trailing arguments leave seconds at their default.
        defaultStart = LocalTime.Companion.of$default(companion, 7, 1, 0, 4, null);
        defaultEnd = LocalTime.Companion.of$default(companion, 19, 59, 0, 4, null);
        // Upper limit kept alongside the default window.
        maxCount = 8;
    }

    public final String formatDuration(Duration duration) {
        return DurationFormatter.format(duration);
    }

    public final RouteAction forRoute(SolsticeDuration duration) {
        return duration != null
                ? RouteAction.Companion.ofText(DurationFormatter.format(SolsticeExtKt.toDuration(duration)))
                : RouteAction.Companion.ofRes(R.string.not_set);
    }

    public final RouteAction forCommit(TimeCommit commit) {
        // A commit that exists but is not set gets the same "not set" label as null.
        return commit != null && commit.isSet()
                ? RouteAction.Companion.ofText(TimeCommitFormats.formatCommit(commit))
                : RouteAction.Companion.ofRes(R.string.time_commit_not_set);
    }

    /**
     * Shows the early bound only; a null commit or a missing early time gives the early-specific
     * "not set" label.
     */
    public final RouteAction forEarlyCommit(TimeCommit commit) {
        LocalTime time;
        if (commit != null) {
            time = commit.getEarlyTime();
        } else {
            time = null;
        }
        return time != null
                ? RouteAction.Companion.ofText(TimeCommitFormats.formatTime(time))
                : RouteAction.Companion.ofRes(R.string.time_commit_early_not_set);
    }

    /**
     * Mirror of forEarlyCommit for the late bound.
     */
    public final RouteAction forLateCommit(TimeCommit commit) {
        LocalTime time;
        if (commit != null) {
            time = commit.getLateTime();
        } else {
            time = null;
        }
        return time != null
                ? RouteAction.Companion.ofText(TimeCommitFormats.formatTime(time))
                : RouteAction.Companion.ofRes(R.string.time_commit_late_not_set);
    }
}
