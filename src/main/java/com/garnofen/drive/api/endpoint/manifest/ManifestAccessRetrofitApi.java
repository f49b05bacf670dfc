/*
 * Retrofit GET endpoints that fetch manifest schedules for one date or a date range, and one
 * manifest by id and uuid.
 */
package com.garnofen.drive.api.endpoint.manifest;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.ManifestScheduleResponseBody;
import com.garnofen.drive.mpp.api.model.body.ManifestDownloadResponseJson;

import org.threeten.bp.LocalDate;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

@RetrofitApi
public interface ManifestAccessRetrofitApi {
    @GET("manifest/schedule")
    Call<DataJson<ManifestScheduleResponseBody>> getManifestsForDate(@Query("date") LocalDate date);

    @GET("manifest/schedule")
    Call<DataJson<ManifestScheduleResponseBody>> getManifestsForDateRange(
            @Query("dateFrom") LocalDate dateFrom,
            @Query("dateTo") LocalDate dateTo
    );

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null for id or uuid
     * omits it from the URL.
     */
    @GET("manifest")
    Call<DataJson<ManifestDownloadResponseJson>> getManifestById(
            @Query("id") String id,
            @Query("uuid") String uuid
    );
}
