/*
 * Declares the two file uploads, a CSV with its delimiter or a raw file; each returns an ApiCall
 * typed to its own response body.
 */
package app.core

import com.garnofen.drive.mpp.api.endpoint.fileimport.CsvFileUploadResponseBody
import com.garnofen.drive.mpp.api.endpoint.fileimport.RawFileUploadResponseBody

interface FileUploadApi {
    fun uploadCsvFile(fileName: String, delimiter: String, content: ByteArray): ApiCall<CsvFileUploadResponseBody>

    fun uploadRawFile(fileName: String, content: ByteArray): ApiCall<RawFileUploadResponseBody>
}
