package app.core;

import com.garnofen.drive.mpp.api.model.ManifestScheduleResponseBody;

/**
 * Takes two ScheduleDate values and returns the ApiCall for the manifests between them.
 */
public interface ManifestScheduleApi {

    public abstract ApiCall<ManifestScheduleResponseBody> getManifestsForDateRange(ScheduleDate dateFrom, ScheduleDate dateTo);
}
