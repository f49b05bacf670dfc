/*
 * Fakes file import uploads without reading the given name, MIME type or bytes. Both calls return
 * a freshly generated id, and the raw upload also returns a fixed preview table. Nothing is
 * recorded.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import app.core.ApiCall
import app.core.FileUploadApi
import com.garnofen.drive.mpp.api.endpoint.fileimport.CsvFileUploadResponseBody
import com.garnofen.drive.mpp.api.endpoint.fileimport.RawFileUploadResponseBody
import com.garnofen.drive.mpp.entity.manifest.model.EntityId

class FileUploadApiMocker : GarnoFenApiServiceMocker() {

    fun createMockApi() = object : FileUploadApi {
        override fun uploadCsvFile(
                name: String,
                mimeType: String,
                body: ByteArray
        ): ApiCall<CsvFileUploadResponseBody> {
            return executeDataCall {
                CsvFileUploadResponseBody(EntityId.generateUuid())
            }
        }

        override fun uploadRawFile(
                name: String,
                body: ByteArray
        ): ApiCall<RawFileUploadResponseBody> = executeDataCall {
            // The table has a header row and four data rows in the same column order: tracking
            // number, full address, first address line and phone. Only the id changes between
            // calls; the rows are always the same.
            RawFileUploadResponseBody(EntityId.generateUuid(), listOf(
                    listOf("Tracking Number", "Full Address", "Line 1", "Phone"),
                    listOf("ZX_1001", "1 O'Connell Street, Dublin", "1 O'Connell Street", "+17475551001"),
                    listOf("ZX_1002", "2 O'Connell Street, Dublin", "2 O'Connell Street", "+17475551002"),
                    listOf("ZX_1003", "3 O'Connell Street, Dublin", "3 O'Connell Street", "+17475551003"),
                    listOf("ZX_1004", "4 O'Connell Street, Dublin", "4 O'Connell Street", "+17475551004")
            ))
        }
    }
}
