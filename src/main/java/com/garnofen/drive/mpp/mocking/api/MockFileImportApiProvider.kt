/*
 * Supplies a file upload API backed by the FleetcoreMocker's upload mocker; both properties are
 * lazy, so the mocker is fetched and the API is built only on first access.
 */
package com.garnofen.drive.mpp.mocking.api

import app.core.FileImportApiProvider
import app.core.FileUploadApi
import com.garnofen.drive.mpp.mocking.api.endpoint.FileUploadApiMocker
import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker

/**
 * A FileImportApiProvider that uses mocked endpoints
 */
class MockFileImportApiProvider(private val fleetcoreMocker: FleetcoreMocker)
    : FileImportApiProvider {

    val fileUploadApiMocker: FileUploadApiMocker by lazy { fleetcoreMocker.fileUploadApi }
    override val fileUploadApi: FileUploadApi by lazy { fileUploadApiMocker.createMockApi() }
}
