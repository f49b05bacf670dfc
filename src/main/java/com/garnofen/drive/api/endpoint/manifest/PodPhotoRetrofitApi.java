/*
 * Retrofit multipart endpoint that uploads a POD photo event: five text parts carry the photo id,
 * manifest activity uuid, event time, description and image format, and the last part carries the
 * image itself; the server's PodPhotoJson comes back in DataJson.
 */
package com.garnofen.drive.api.endpoint.manifest;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.body.PodPhotoJson;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@RetrofitApi
public interface PodPhotoRetrofitApi {
    @POST("manifest/activity/pod/photo")
    @Multipart
    Call<DataJson<PodPhotoJson>> uploadPodPhotoEvent(
            @Part("photo_id") RequestBody photoId,
            @Part("manifest_activity_uuid") RequestBody manifestActivityUuid,
            @Part("event_at") RequestBody eventAt,
            @Part("description") RequestBody description,
            @Part("image_format") RequestBody imageFormat,
            @Part MultipartBody.Part image
    );

}
