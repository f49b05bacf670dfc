/*
 * The base URL, key and secret are read by call, not stored here.
 */
package app.core

/**
 * Where the backend API is reached and the app's credentials for it.
 */
interface ApiConfig {
    fun baseUrl(): String

    fun appKey(): String

    fun appSecret(): String
}
