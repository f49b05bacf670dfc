/*
 * Resolves the device's country code through an IP-based geocoding call and returns it as a
 * Reaktive Single. prepareGeocode stores a result in a volatile cache, which lookupCountry checks
 * first. Until that cache is filled, every lookupCountry call issues a fresh request.
 */
package com.garnofen.drive.mpp.entity.profile.updater.country

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.single
import com.badoo.reaktive.single.singleOf
import com.badoo.reaktive.single.subscribe
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.log.Axe
import app.core.GeocodingApi

class IpAddressGeocoder(private val service: GeocodingApi) {

    /**
     * Written from the prepareGeocode subscription and read by lookupCountry, possibly on
     * different threads; it stays null until a lookup delivers a value.
     */
    @Volatile
    private var cachedCountryCode: String? = null

    fun lookupCountry(): Single<String> =
        cachedCountryCode?.let {
            singleOf(it)
        } ?: lookupCountryByIpAddress()

    fun lookupCountryByIpAddress(): Single<String> =
        single { emitter ->
            service.geocodeByIpAddress()
                .asSingle()
                .subscribe(
                    onError = { emitter.onError(it) },
                    onSuccess = { response ->
                        val result = response.success
                        if (result != null) {
                            val countryCode = result.value.countryCode
                            // A null country code is logged and emitted as a known-condition error
                            // instead of a value.
                            if (countryCode == null) {
                                Axe.log("IPG_COUNTRY_UNKNOWN")
                                emitter.onError(KnownConditionException("IPG_COUNTRY_UNKNOWN"))
                            } else {
                                emitter.onSuccess(countryCode)
                            }
                        } else {
                            // A response with no success part becomes an API-unavailable error,
                            // kept distinct from the unknown-country case.
                            emitter.onError(KnownConditionException("IPG_API_UNAVAILABLE"))
                        }
                    }
                )
        }

    fun prepareGeocode() {
        // Fetches the country once so that lookupCountry can answer from the cache.
        lookupCountryByIpAddress().subscribeIgnoringErrors("IAG::pg") { cachedCountryCode = it }
    }

    companion object
}
