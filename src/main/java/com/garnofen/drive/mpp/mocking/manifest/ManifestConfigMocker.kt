/*
 * Builds mock manifest configurations, either as the model or converted to its JSON form, from a
 * start config and an end config that callers may override. A shared instance comes from Factory.
 * Any config left unset, or reset to null, falls back to the defaults below. createManifestConfig
 * pairs them with a stop duration of 45 * 1000 and a factor of 1.0.
 */
package com.garnofen.drive.mpp.mocking.manifest

import com.garnofen.drive.mpp.api.model.ManifestConfigJson
import com.garnofen.drive.mpp.entity.converter.ManifestConfigConverter
import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EndActivityConfig
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.StartActivityConfig
import com.garnofen.drive.mpp.util.time.LocalTime
import app.core.Duration
import app.core.WaypointGenerator

/**
 * See [ManifestConfig]
 */
class ManifestConfigMocker {

    /**
     * Lazily created single mocker: the first read of instance constructs it, and later reads
     * return that same object.
     */
    object Factory {
        private val globalInstance = lazy { ManifestConfigMocker() }

        val instance: ManifestConfigMocker
            get() = globalInstance.value
    }

    /**
     * Reading this never yields null, because an unset or null-assigned field returns a freshly
     * built default on each read.
     */
    var startConfig: StartActivityConfig? = null
        get() = field ?: defaultStartActivityConfig()
    var endConfig: EndActivityConfig? = null
        get() = field ?: defaultEndActivityConfig()

    var waypointGenerator = WaypointGenerator()

    private val jsonConverter =
        ManifestConfigConverter()

    fun createManifestConfig(): ManifestConfig {
        val stopDuration = Duration(45 * 1000L)
        return ManifestConfig(
            startConfig ?: defaultStartActivityConfig(),
            endConfig ?: defaultEndActivityConfig(),
            stopDuration,
            1.0
        )
    }

    fun createManifestConfigJson(): ManifestConfigJson {
        // Builds a new config on every call, then converts it.
        return jsonConverter.toManifestConfigJson(createManifestConfig())
    }

    /**
     * Create default start activity which starts from the current location.
     * The default start time is 8:10 AM
     */
    fun defaultStartActivityConfig(): StartActivityConfig {
        return StartActivityConfig(
            LocalTime.of(8, 10),
            StartLocationType.DEVICE_LOCATION,
            null
        )
    }

    /**
     * Create a default end activity with a flexible, desired end time. The default end time is
     * anticipated to be 19:30
     */
    fun defaultEndActivityConfig(): EndActivityConfig {
        return EndActivityConfig(
            LocalTime.of(19, 30),
            EndLocationType.ANYWHERE,
            null
        )
    }

}
