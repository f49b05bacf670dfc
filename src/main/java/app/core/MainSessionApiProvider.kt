/*
 * Declares where a main session gets its active manifest, profile and inventory settings API
 * providers.
 */
package app.core

/**
 * The API providers of a main session: active manifest, profile and inventory settings.
 */
interface MainSessionApiProvider {
    fun getActiveManifestApi(): RepoProvider

    fun getProfileApiProvider(): ProfileManagementApiProvider

    fun getSettingsProvider(): InventoryManagementApiProvider
}
