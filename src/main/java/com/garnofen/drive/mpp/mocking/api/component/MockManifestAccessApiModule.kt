/*
 * Builds each manifest-related mocked API from a mocker tied to the FleetcoreMocker. The download
 * and schedule mockers receive generator functions from one shared
 * MockManifestAccessResponseGenerator. The delete mocker is built without a generator, and the GPS
 * trace mocker is reused from the FleetcoreMocker. Each API is created lazily, on first access,
 * from the mocker property beside it.
 */
package com.garnofen.drive.mpp.mocking.api.component

import app.core.DeleteManifestApi
import app.core.GpsTraceDownloadApi
import app.core.ManifestAccessApiProvider
import app.core.ManifestDownloadApi
import app.core.ManifestScheduleApi
import com.garnofen.drive.mpp.mocking.api.endpoint.DeleteManifestApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.GpsTraceDownloadApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.ManifestDownloadApiMocker
import com.garnofen.drive.mpp.mocking.api.endpoint.ManifestScheduleApiMocker
import com.garnofen.drive.mpp.mocking.api.generator.MockManifestAccessResponseGenerator
import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker

/**
 * A ManifestAccessApiProvider that uses mocked endpoints
 */
class MockManifestAccessApiModule(fleetcoreMocker: FleetcoreMocker) : ManifestAccessApiProvider {
    /**
     * Both generator assignments below share this object, so manifests and schedules use the same
     * time factory and account context.
     */
    private val responseGenerator = MockManifestAccessResponseGenerator(fleetcoreMocker.timeFactory,
            fleetcoreMocker.accountContext)

    val manifestDownloadApiMocker: ManifestDownloadApiMocker by lazy {
        // The generator is set inside apply, so every caller of this lazy property gets the mocker
        // with its generator already assigned.
        ManifestDownloadApiMocker(fleetcoreMocker).apply {
            manifestGenerator = responseGenerator::generateManifest
        }
    }
    override val manifestDownloadApi: ManifestDownloadApi by lazy { manifestDownloadApiMocker.createMockApi() }

    val manifestScheduleApiMocker: ManifestScheduleApiMocker by lazy {
        ManifestScheduleApiMocker(fleetcoreMocker).apply {
            manifestScheduleGenerator = responseGenerator::generateForDate
        }
    }
    override val manifestScheduleApi: ManifestScheduleApi by lazy { manifestScheduleApiMocker.createMockApi() }

    val deleteManifestApiMocker: DeleteManifestApiMocker by lazy { DeleteManifestApiMocker(fleetcoreMocker) }
    override val deleteManifestApi: DeleteManifestApi by lazy { deleteManifestApiMocker.createMockApi() }

    /**
     * Read eagerly at construction, unlike the lazily built mockers above.
     */
    val gpsTraceDownloadApiMocker: GpsTraceDownloadApiMocker = fleetcoreMocker.gpsTraceDownloadApi
    override val gpsTraceDownloadApi: GpsTraceDownloadApi by lazy { gpsTraceDownloadApiMocker.createMockApi() }

    companion object
}
