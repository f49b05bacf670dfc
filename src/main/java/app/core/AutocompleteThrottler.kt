/*
 * Holds the autocomplete limits as plain values and answers AutocompleteConfig from them. timers
 * gives the session duration, and enabled gives the session switch. That switch is separate from
 * isThrottleEnabled, which AutocompleteCache checks before classifying any query.
 */
package app.core

import core.AutocompleteConfig

/**
 * The session limits of Google Places autocomplete, shared by the session token manager, the place
 * finder and the fused geocoder (AndroidGoogleAutocompleteModule builds one from the app config's
 * session length and request limit).
 */
class AutocompleteThrottler(
    private val sessionDuration: Duration,
    private val requestLimit: Int,
    private val characterLimit: Int,
    val minQueryLength: Int,
    val minRefineLength: Int,
    val debounce: Duration,
    private val isSessionEnabled: Boolean,
    val isThrottleEnabled: Boolean,
) : AutocompleteConfig {
    override fun timers(): Duration = sessionDuration

    override fun requestLimit(): Int = requestLimit

    override fun characterLimit(): Int = characterLimit

    override fun enabled(): Boolean = isSessionEnabled
}
