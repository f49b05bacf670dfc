/*
 * Reads each setting from system properties on every call, so a property set while the app runs
 * applies to the next call.
 */
package app.core

/**
 * The backend's address and client credentials. Settings (system properties) with a release
 * build's plain defaults; garnofen.api.baseUrl points the app at another server, such as one on
 * this machine.
 */
object DefaultApiConfig : ApiConfig {

    /**
     * The default is used only when the property is unset.
     */
    override fun baseUrl(): String = System.getProperty("garnofen.api.baseUrl", "http://localhost:8080/")

    override fun appKey(): String = System.getProperty("garnofen.api.appKey", "")

    override fun appSecret(): String = System.getProperty("garnofen.api.appSecret", "")
}
