/*
 * Retrofit multipart endpoints that import a file through either the raw or the CSV upload path;
 * each call sends the file name as its own text part next to the file part, and gets a
 * DataJson-wrapped response typed to that path.
 */
package com.garnofen.drive.api.endpoint.fileupload;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.endpoint.fileimport.CsvFileUploadResponseBody;
import com.garnofen.drive.mpp.api.endpoint.fileimport.RawFileUploadResponseBody;
import com.garnofen.drive.mpp.api.model.DataJson;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@RetrofitApi
public interface FileUploadRetrofitApi {

    @Multipart
    @POST("file-import/raw/upload")
    Call<DataJson<RawFileUploadResponseBody>> uploadRawFile(
            @Part("file_name") RequestBody fileName,
            @Part MultipartBody.Part file
    );

    /**
     * Adds a delimiter text part ahead of the file.
     */
    @Multipart
    @POST("file-import/csv/upload")
    Call<DataJson<CsvFileUploadResponseBody>> uploadCsvFile(
            @Part("file_name") RequestBody fileName,
            @Part("delimiter") RequestBody delimiter,
            @Part MultipartBody.Part file
    );
}
