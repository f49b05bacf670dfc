/*
 * Gathers app configuration from a ClientConfig store and an optional Session into an
 * AppConfigJson. The session carries the app key, timeout and retry count, and it is built only
 * while enabled is true.
 */
package app.core

import com.garnofen.drive.mpp.api.model.AppConfigJson
import com.garnofen.drive.mpp.api.model.AwsGeocoderConfigJson

class ServerConfigProvider(private val configStore: ClientConfig) {

    private val clientName = "Demo"
    private val encodedEndpoint = "aHR0cHM6Ly9vc3JtLWV1LnNxdWFyZXJvdXRlLmNvbS8="
    private var timeout = TimeSpan(120L * 1000)
    private var maxRetries = 20
    private var enabled = true


    fun getSessionIfEnabled(): Session? {
        return if (enabled) createSession() else null
    }

    fun getAppKey(): String {
        return configStore.appId
    }

    fun createSession(): Session {
        // Each call builds a new Session from the current field values.
        return Session(getAppKey(), timeout.rawValue(), maxRetries)
    }

    fun buildAppConfig(): AppConfigJson {
        // When sessions are disabled, the app key and timeout slots are null, but maxRetries is
        // still passed from the field.
        val session = getSessionIfEnabled()
        return AppConfigJson(
            getVersionName(),
            getMapsKey(),
            session?.appKey(),
            session?.timeout(),
            maxRetries,
            getGeocoderConfig()
        )
    }

    fun getGeocoderConfig(): AwsGeocoderConfigJson {
        return configStore.geocoderConfig
    }

    fun getMapsKey(): String {
        return configStore.appSecret
    }

    fun getVersionName(): String {
        return configStore.baseUrl
    }

    companion object
}
