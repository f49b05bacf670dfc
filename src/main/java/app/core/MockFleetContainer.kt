/*
 * Builds mock API modules that all share one FleetcoreMocker. The manifest access adapter is wired
 * to that same mocker and to the mock manifest access module created just before it.
 */
package app.core

import com.garnofen.drive.mpp.mocking.api.MockFileImportApiProvider
import com.garnofen.drive.mpp.mocking.api.MockInventoryManagementApiProvider
import com.garnofen.drive.mpp.mocking.api.component.MockManifestAccessApiModule
import com.garnofen.drive.mpp.mocking.api.component.MockProfileManagementApiModule
import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker

class MockFleetContainer(val fleetcore: FleetcoreMocker) {
    val manifestAccessApi = MockManifestAccessApiModule(fleetcore)
    /**
     * Declared after manifestAccessApi because it is given that instance when it is constructed.
     */
    val manifestAccessAdapter = ManifestAccessAdapter(fleetcore, manifestAccessApi)
    val fileImportApi: MockFileImportApiProvider = MockFileImportApiProvider(fleetcore)
    val profileManagementApi: MockProfileManagementApiModule = MockProfileManagementApiModule(fleetcore)
    val inventoryManagementApi: MockInventoryManagementApiProvider = MockInventoryManagementApiProvider(fleetcore)

    companion object
}
