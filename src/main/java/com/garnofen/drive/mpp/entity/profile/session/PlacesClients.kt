/*
 * Wraps one app config and derives both place-search settings from it on every call. Nothing is
 * cached, so each autocompleteClient call runs PlacesConfig.from again.
 */
package com.garnofen.drive.mpp.entity.profile.session

import app.core.PlacesConfig
import com.garnofen.drive.mpp.api.model.AppConfigJson
import com.garnofen.drive.mpp.api.model.AwsGeocoderConfigJson

/**
 * What the session's place searches are set up with, from the app config the backend gave the
 * session: the Google Places settings (key and session limits) the address autocomplete uses and the AWS place index the
 * geocoder looks addresses up in. Either is null when the config names none.
 */
class PlacesClients(private val config: AppConfigJson) {
    fun autocompleteClient(): PlacesConfig? = PlacesConfig.from(config)

    fun geocodingClient(): AwsGeocoderConfigJson? = config.awsGeocoderConfig
}
