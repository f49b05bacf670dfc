/*
 * Resolves the device's country code as a single-value stream, preferring an IP-address lookup and
 * falling back to SIM and locale data. A cached code, when present, is emitted at once. Otherwise
 * each subscription starts a new lookup task that waits for the IP result and, on error, resolves
 * from the telephony and locale providers instead. The error path emits a success, so subscribers
 * get a result there rather than an error.
 */
package com.garnofen.drive.mpp.entity.profile.updater.country

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.SingleEmitter
import com.badoo.reaktive.single.single
import com.badoo.reaktive.single.singleOf
import com.badoo.reaktive.single.subscribe
import com.badoo.reaktive.single.timeout

import app.core.Analytics
import app.core.EventTracker
import app.core.SchedulerProvider

class CountryCodeFinder (
    private val scheduler: SchedulerProvider,
    private val ipAddressGeocoder: IpAddressGeocoder,
    private val localeCountryCodeProvider: () -> String?,
    private val telephonyCountryCodeProvider: () -> String?
) {

    /**
     * Volatile so that a value written on one thread is seen by findCountryCode on another.
     */
    @Volatile
    private var cachedCountryCode: String? = null

    fun findCountryCode(): Single<CountryCodeEvent> {
        val fastResult = cachedCountryCode
        return if (fastResult != null) {
            singleOf(CountryCodeEvent.fromCode(fastResult))
        } else {
            // The lambda runs once per subscriber, so two subscribers start two separate IP
            // lookups.
            single { emitter ->
                CountryCodeLookupTask(emitter).start()
            }
        }
    }

    inner class CountryCodeLookupTask(
        private val observer: SingleEmitter<CountryCodeEvent>
    ) {

        fun start() {
            lookupIpAddress()
        }

        /**
         * Telephony code wins over locale; a mismatch is logged but not corrected. An empty
         * telephony code (no SIM) counts as none; if both are null, null is returned.
         */
        fun resolveCountryCode(): String? {
            // The comparison is case-sensitive: telephony "gb" with locale "GB" logs a mismatch
            // yet still returns "gb", while telephony "" with locale "de" returns "de".
            var code = telephonyCountryCodeProvider()
            val locale = localeCountryCodeProvider()
            if (!code.isNullOrEmpty()) {
                if (code != locale) {
                    EventTracker.INSTANCE.logAuto(
                        "CountryCode_fallback_telephony-local-not-matching",
                        Analytics.fromPairs(
                            Pair("telephonyCountryCode", code),
                            Pair("localeCountryCode", locale)
                        )
                    )
                }
            } else {
                code = locale
            }

            return code
        }

        // a failed or timed-out IP lookup falls back to the telephony/locale country code
        fun lookupIpAddress() {
            // The 1400 ms limit is timed on the computation scheduler from SchedulerProvider; when
            // it expires, onIpAddressLookupError runs instead of the success branch.
            val resultSingle5 = ipAddressGeocoder
                .lookupCountry()
                .timeout(1400L, scheduler.computation())

            resultSingle5.subscribe(
                onError = ::onIpAddressLookupError,
                onSuccess = { observer.onSuccess(CountryCodeEvent.fromCode(it)) }
            )
        }

        private fun onIpAddressLookupError(ex: Throwable) {
            val code = resolveCountryCode()
            observer.onSuccess(CountryCodeEvent.fromCode(code))
        }
    }



}
