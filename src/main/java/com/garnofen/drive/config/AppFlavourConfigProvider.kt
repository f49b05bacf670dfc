/*
 * Holds one ClientConfig built from fixed strings and an AwsGeocoderConfigJson whose last argument
 * is null. It is constructed on the first read of appFlavourConfig, and every later read returns
 * that same instance.
 */
package com.garnofen.drive.config

import com.garnofen.drive.mpp.api.model.AwsGeocoderConfigJson
import app.core.ClientConfig

object AppFlavourConfigProvider {

    private val lazyAppFlavourConfig = lazy {
        ClientConfig(
            "INVALID_PLACEHOLDER",
            "INVALID_PLACEHOLDER",
            "INVALID_PLACEHOLDER",
            AwsGeocoderConfigJson(
                "INVALID_PLACEHOLDER",
                "INVALID_PLACEHOLDER",
                "INVALID_PLACEHOLDER",
                "INVALID_PLACEHOLDER",
                null
            )
        )
    }

    val appFlavourConfig: ClientConfig by lazyAppFlavourConfig
}
