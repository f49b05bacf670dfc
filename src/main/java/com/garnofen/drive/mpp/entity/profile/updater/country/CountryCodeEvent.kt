/*
 * Wraps a country code that may be null; fromCode only calls the constructor.
 */
package com.garnofen.drive.mpp.entity.profile.updater.country

/**
 * The outcome of a country code lookup; [countryCode] is null when no source gave one.
 */
data class CountryCodeEvent(val countryCode: String?) {
    companion object {
        fun fromCode(code: String?) = CountryCodeEvent(code)
    }
}
