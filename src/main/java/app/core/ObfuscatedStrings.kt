/*
 * decode returns its input unchanged; @JvmStatic lets Java call it without going through INSTANCE.
 */
package app.core

/**
 * The app's hidden string literals. This build ships no decoder: [decode] hands the encoded text
 * back as it is.
 */
object ObfuscatedStrings {
    @JvmStatic
    fun decode(encoded: String): String = encoded
}
