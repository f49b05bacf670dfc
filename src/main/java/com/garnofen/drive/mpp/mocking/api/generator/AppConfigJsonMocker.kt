/*
 * Builds a fresh AppConfigJson on each call, copying the base URL, app secret and geocoder config
 * from ClientConfig into the OSRM and geocoder fields.
 */
package com.garnofen.drive.mpp.mocking.api.generator

import app.core.ClientConfig
import com.garnofen.drive.mpp.api.model.AppConfigJson

/**
 * Builds the app config the mock backend sends, from the client config it was given.
 */
class AppConfigJsonMocker(private val clientConfig: ClientConfig) {

    fun current(): AppConfigJson = AppConfigJson(
        osrmDomainUrl = clientConfig.baseUrl,
        osrmAuthToken = clientConfig.appSecret,
        awsGeocoderConfig = clientConfig.geocoderConfig,
    )
}
