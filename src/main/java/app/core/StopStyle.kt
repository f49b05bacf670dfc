/*
 * Five card colours, each converted once from a packed long into a Compose Color when the style is
 * made.
 */
package app.core

import androidx.compose.ui.graphics.Color

/**
 * The colours of a stop's card for its status (ManifestStopStyles): its main colour, accent and
 * secondary colour, and its two text colours. Java builds it from packed Compose colour values and
 * reads them back as packed longs; Kotlin reads Compose Colors. The trailing parameter is unused.
 */
class StopStyle(
    primaryColor: Long,
    accentColor: Long,
    secondaryColor: Long,
    primaryTextColor: Long,
    secondaryTextColor: Long,
    @Suppress("UNUSED_PARAMETER") unused: Any?
) {
    /**
     * toULong keeps the long's bits unchanged. JvmName keeps the plain getter name that Java sees,
     * since a getter returning the inline Color class would otherwise be mangled.
     */
    @get:JvmName("getPrimaryColor")
    val primaryColor: Color = Color(primaryColor.toULong())
    @get:JvmName("getAccentColor")
    val accentColor: Color = Color(accentColor.toULong())
    @get:JvmName("getSecondaryColor")
    val secondaryColor: Color = Color(secondaryColor.toULong())
    @get:JvmName("getPrimaryTextColor")
    val primaryTextColor: Color = Color(primaryTextColor.toULong())
    @get:JvmName("getSecondaryTextColor")
    val secondaryTextColor: Color = Color(secondaryTextColor.toULong())
}
