package app.core;

/**
 * Takes two ScheduleDate values and returns the ApiCall that merges them.
 */
public interface ManifestScheduleApi {

    public abstract ApiCall merge(ScheduleDate scheduleDate, ScheduleDate scheduleDate2);
}
