/*
 * Values are read back under the key they were put under, and remove clears a key so that its
 * getter returns null again.
 */
package app.core

/**
 * Small values kept by key on the device; a getter gives null for a missing key.
 */
interface KeyValueStorage {
    fun putString(key: String, value: String)

    fun getString(key: String): String?

    fun putInt(key: String, value: Int)

    fun getInt(key: String): Int?

    fun getLong(key: String): Long?

    fun putBoolean(key: String, value: Boolean)

    fun getBoolean(key: String): Boolean?

    fun remove(key: String)

    /**
     * After this, every other call throws.
     */
    fun terminate()
}
