package app.core;

/**
 * Takes two ScheduleDate values and returns the ApiCall for the manifests between them.
 */
public interface ManifestScheduleApi {

    public abstract ApiCall getManifestsForDateRange(ScheduleDate dateFrom, ScheduleDate dateTo);
}
