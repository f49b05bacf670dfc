/*
 * Retrofit interface for the IP lookup: a GET to the relative path check, with the access key and
 * the field list sent as query parameters.
 */
package com.garnofen.drive.external.ipstack;

import com.garnofen.drive.mpp.entity.profile.updater.country.ipstack.IpStackApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * ipstack lookup of the caller's own IP address; fields names the response fields to return.
 */
public interface IpStackApi {

    @GET("check")
    Call<IpStackApiResponse> lookup(@Query("access_key") String accessKey, @Query("fields") String fields);
}
