/*
 * Keeps the current mock backend container and the client config in volatile fields, so readers on
 * any thread see the latest values. initialise builds a FleetcoreMocker, applies any stored
 * config, and replaces the container. The service getters read whichever container was built last,
 * and setFlavourConfig updates both the stored config and the live mocker.
 */
package app.core

import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker
import com.garnofen.drive.mpp.util.time.TimeFactory

/**
 * Process-wide holder for the mock backend layer and its client config.
 */
object MockerHolder {

    /**
     * Kept across initialise calls, so a config set before any mocker exists still reaches the
     * next one.
     */
    @Volatile
    private var clientConfig: ClientConfig? = null

    @Volatile
    private var mockerLayer: MockFleetContainer? = null

    fun initialise(
        sessionStore: SchedulerProvider,
        timeFactory: TimeFactory,
        config: MockFleetcoreApiConfig
    ): MockFleetContainer {
        val mocker = FleetcoreMocker(sessionStore, timeFactory, config)
        // The address book backend is put into mode 0 before any config is applied.
        mocker.addressBookBackend.setMode(0)

        // A config stored earlier through setFlavourConfig is applied to the newly created mocker.
        clientConfig?.let { mocker.appConfig = it }

        // Each call replaces the stored layer. The getters below then read this latest instance.
        return MockFleetContainer(mocker).also { mockerLayer = it }
    }

    // Throws NullPointerException if initialise has not run. The same applies to the other
    // service getters.
    val firstService: RepoProvider
        get() = mockerLayer!!.manifestAccessAdapter

    /**
     * Each getter reads the field again, but a reference taken before a later initialise still
     * points at the old layer's API.
     */
    val inventoryManagementApiProvider: InventoryManagementApiProvider
        get() = mockerLayer!!.inventoryManagementApi

    val manifestAccessApiProvider: ManifestAccessApiProvider
        get() = mockerLayer!!.manifestAccessApi

    val profileManagementApiProvider: ProfileManagementApiProvider
        get() = mockerLayer!!.profileManagementApi

    /**
     * Stores the config for later mockers and pushes it to the current mocker if one exists. The
     * order of the two steps does not matter for a single caller.
     */
    fun setFlavourConfig(config: ClientConfig) {
        clientConfig = config
        mockerLayer?.fleetcore?.appConfig = config
    }
}
