/*
 * Retrofit multipart endpoint that uploads a POD signature event, mirroring the photo upload but
 * sending a signed_by part where the photo sends a description; the text parts carry ids, timing
 * and image format, the final part the image, and a DataJson-wrapped PodSignatureJson returns.
 */
package com.garnofen.drive.api.endpoint.manifest;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.body.PodSignatureJson;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@RetrofitApi
public interface PodSignatureRetrofitApi {
    @POST("manifest/activity/pod/signature")
    @Multipart
    Call<DataJson<PodSignatureJson>> uploadPodSignatureEvent(
            @Part("signature_id") RequestBody signatureId,
            @Part("manifest_activity_uuid") RequestBody manifestActivityUuid,
            @Part("event_at") RequestBody eventAt,
            @Part("signed_by") RequestBody signedBy,
            @Part("image_format") RequestBody imageFormat,
            @Part MultipartBody.Part image
    );

}
