/*
 * Four read-only settings: timers gives a session's lifetime as a Duration, and the two limits are
 * plain counts.
 */
package core

import app.core.Duration

/**
 * The limits of one Google Places autocomplete session: how long a session lives, how many
 * requests and typed characters it may take, and whether sessions are used at all.
 */
interface AutocompleteConfig {
    fun timers(): Duration

    fun requestLimit(): Int

    fun characterLimit(): Int

    fun enabled(): Boolean
}
