/*
 * Builds the app's JSON module on the first json() call and returns that same module's parser on
 * every later call.
 */
package app.core

import com.garnofen.drive.androidcore.serialize.json.BaseAndroidJsonModule
import kotlinx.serialization.json.Json

/**
 * The serialiser of the session files (credentials and app session): the app's JSON settings with
 * its time, duration and date serialisers.
 */
class KeyStore {
    private val module by lazy { BaseAndroidJsonModule() }

    fun json(): Json = module.jsonParser
}
