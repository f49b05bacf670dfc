/*
 * Adapts the shared FileUploadApi contract to OkHttp multipart requests sent through the Retrofit
 * services of the injected ApiClientProvider. Each upload method turns its plain string and byte
 * arguments into form parts. It then wraps the matching service call in a RetrofitApiCall bound to
 * the network scheduler and returns that call's cancelHandle. The implementation object is built
 * lazily on the first read of fileUploadApi and reused on every later read.
 */
package com.garnofen.drive.api.endpoint.fileupload

import app.core.ApiCall
import com.badoo.reaktive.scheduler.Scheduler
import app.core.ApiClientProvider
import app.core.FileUploadApi
import com.garnofen.drive.mpp.api.endpoint.fileimport.CsvFileUploadResponseBody
import com.garnofen.drive.mpp.api.endpoint.fileimport.RawFileUploadResponseBody
import app.core.FileImportApiProvider as FileUploadApiProvider
import com.garnofen.drive.api.call.RetrofitApiCall
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class AndroidFileImportApiProvider(
    private val networkScheduler: Scheduler,
    private val fleetcoreRetrofitApiProvider: ApiClientProvider
) : FileUploadApiProvider {

    override val fileUploadApi: FileUploadApi by lazy {
        object : FileUploadApi {
            override fun uploadCsvFile(fileName: String, delimiter: String, content: ByteArray): ApiCall<CsvFileUploadResponseBody> {
                // Plain string fields are sent as form parts, so the filename travels both as its
                // own field and in the header of the content part.
                val fileNamePart = fileName.toRequestBody(MultipartBody.FORM)

                val delimiterPart = delimiter.toRequestBody(MultipartBody.FORM)

                val csvBody = content.toRequestBody("text/csv".toMediaType())

                // The bytes go in a part named file_content, so a CSV request carries three parts
                // in all: name, delimiter and content.
                val fileContentPart = MultipartBody.Part.createFormData("file_content", fileName, csvBody)

                return RetrofitApiCall(networkScheduler) {
                    fleetcoreRetrofitApiProvider.fileUpload.uploadCsvFile(
                        fileNamePart, delimiterPart, fileContentPart
                    )
                }.cancelHandle as ApiCall<CsvFileUploadResponseBody>
            }

            /**
             * Follows the CSV upload step by step but has no delimiter field, so the request
             * carries only two parts.
             */
            override fun uploadRawFile(fileName: String, content: ByteArray): ApiCall<RawFileUploadResponseBody> {
                val fileNamePart = fileName.toRequestBody(MultipartBody.FORM)

                val csvBody = content.toRequestBody("text/csv".toMediaType())

                val fileContentPart = MultipartBody.Part.createFormData("file_content", fileName, csvBody)

                return RetrofitApiCall(networkScheduler) {
                    fleetcoreRetrofitApiProvider.fileUpload.uploadRawFile(
                        fileNamePart, fileContentPart
                    )
                }.cancelHandle as ApiCall<RawFileUploadResponseBody>
            }
        }
    }
}
