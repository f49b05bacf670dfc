/*
 * Reports, as a Single, whether a manifest snapshot already has a usable start. An existing start
 * activity or a fixed start location gives true at once, a device-location start type depends on
 * an availability check through ActivityLogger, and anything else gives false.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.config

import app.core.ActivityLogger
import com.badoo.reaktive.single.subscribe
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.single
import com.badoo.reaktive.single.singleOf
import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.model.StartActivityConfig

class ManifestConfigStateDeterminer(private val dataSource: ActivityLogger) {

    /**
     * The checks run in order, so a snapshot with a start activity yields true even when its start
     * config is empty.
     */
    fun determineState(snapshot: ManifestSnapshot): Single<Boolean> {
        if (snapshot.startActivity != null) {
            return singleOf(true)
        }

        val config: StartActivityConfig = snapshot.config.startConfig
        return when {
            config.startLocation != null -> singleOf(true)
            config.locationType == StartLocationType.DEVICE_LOCATION -> isDeviceLocationAvailable()
            else -> singleOf(false)
        }
    }

    private fun isDeviceLocationAvailable(): Single<Boolean> {
        return single { emitter ->
            // A failed availability check counts as "not available"
            dataSource.checkState().subscribe(
                onError = { emitter.onSuccess(false) },
                onSuccess = { result ->
                    emitter.onSuccess(result.isAvailable())
                })
        }
    }
}
