/*
 * Holds one theme's named colours. Each packed 64-bit constructor argument is turned once into a
 * Compose Color and stored as a read-only property. A few computed properties give second names to
 * existing slots, so both names always read the same colour, and changing the slot changes both.
 * findContentColor maps the four background slots to their paired on-colours. It answers in the
 * same packed long form the constructor takes, so Java callers can stay with longs on both sides.
 */
package app.core

import androidx.compose.ui.graphics.Color

/**
 * The app theme's colour set (SrLightColorScheme, SrDarkColorScheme). Java builds it from packed
 * Compose colour values and reads each slot as a packed long through its getter; Kotlin reads
 * Compose Colors. The trailing parameter is unused.
 */
class SrColorScheme(
    val isLight: Boolean,
    primary: Long,
    onPrimary: Long,
    secondary: Long,
    onSecondary: Long,
    textSecondary: Long,
    textMuted: Long,
    textOnContainer: Long,
    success: Long,
    divider: Long,
    activeColor: Long,
    surface: Long,
    onSurface: Long,
    accent: Long,
    onSurfaceVariant: Long,
    iconTint: Long,
    backgroundColor: Long,
    neutralColor: Long,
    textPrimary: Long,
    border: Long,
    inputBackground: Long,
    cardBackground: Long,
    highlightColor: Long,
    finishedColor: Long,
    pendingColor: Long,
    selectionActionTint: Long,
    onBackground: Long,
    warning: Long,
    iconColor: Long,
    cancelledColor: Long,
    error: Long,
    errorLight: Long,
    background: Long,
    topBarBackground: Long,
    errorBackground: Long,
    textButtonBackground: Long,
    actionColor: Long,
    tooltipBackground: Long,
    textColor: Long,
    outline: Long,
    mutedColor: Long,
    @Suppress("UNUSED_PARAMETER") unused: Any?
) {
    /**
     * toULong keeps all 64 bits, so a negative long becomes the same Color value with no change of
     * bits. Because Color is an inline value class, Kotlin would mangle this getter's Java name.
     * JvmName restores getPrimary, and Java receives the packed long.
     */
    @get:JvmName("getPrimary")
    val primary: Color = Color(primary.toULong())
    @get:JvmName("getOnPrimary")
    val onPrimary: Color = Color(onPrimary.toULong())
    /**
     * Like primary, surface and background, secondary is a slot that findContentColor recognises;
     * its partner is onSecondary.
     */
    @get:JvmName("getSecondary")
    val secondary: Color = Color(secondary.toULong())
    @get:JvmName("getOnSecondary")
    val onSecondary: Color = Color(onSecondary.toULong())
    @get:JvmName("getTextSecondary")
    val textSecondary: Color = Color(textSecondary.toULong())
    @get:JvmName("getTextMuted")
    val textMuted: Color = Color(textMuted.toULong())
    @get:JvmName("getTextOnContainer")
    val textOnContainer: Color = Color(textOnContainer.toULong())
    @get:JvmName("getSuccess")
    val success: Color = Color(success.toULong())
    @get:JvmName("getDivider")
    val divider: Color = Color(divider.toULong())
    /**
     * activeStopColor reads this slot.
     */
    @get:JvmName("getActiveColor")
    val activeColor: Color = Color(activeColor.toULong())
    @get:JvmName("getSurface")
    val surface: Color = Color(surface.toULong())
    @get:JvmName("getOnSurface")
    val onSurface: Color = Color(onSurface.toULong())
    @get:JvmName("getAccent")
    val accent: Color = Color(accent.toULong())
    /**
     * onSurfaceDim reads this slot.
     */
    @get:JvmName("getOnSurfaceVariant")
    val onSurfaceVariant: Color = Color(onSurfaceVariant.toULong())
    @get:JvmName("getIconTint")
    val iconTint: Color = Color(iconTint.toULong())
    @get:JvmName("getBackgroundColor")
    val backgroundColor: Color = Color(backgroundColor.toULong())
    @get:JvmName("getNeutralColor")
    val neutralColor: Color = Color(neutralColor.toULong())
    @get:JvmName("getTextPrimary")
    val textPrimary: Color = Color(textPrimary.toULong())
    @get:JvmName("getBorder")
    val border: Color = Color(border.toULong())
    /**
     * surfaceDim reads this slot.
     */
    @get:JvmName("getInputBackground")
    val inputBackground: Color = Color(inputBackground.toULong())
    @get:JvmName("getCardBackground")
    val cardBackground: Color = Color(cardBackground.toULong())
    @get:JvmName("getHighlightColor")
    val highlightColor: Color = Color(highlightColor.toULong())
    /**
     * inactiveStopColor reads this slot, so finished and cancelled stops share this one colour.
     */
    @get:JvmName("getFinishedColor")
    val finishedColor: Color = Color(finishedColor.toULong())
    @get:JvmName("getPendingColor")
    val pendingColor: Color = Color(pendingColor.toULong())
    @get:JvmName("getSelectionActionTint")
    val selectionActionTint: Color = Color(selectionActionTint.toULong())
    @get:JvmName("getOnBackground")
    val onBackground: Color = Color(onBackground.toULong())
    @get:JvmName("getWarning")
    val warning: Color = Color(warning.toULong())
    @get:JvmName("getIconColor")
    val iconColor: Color = Color(iconColor.toULong())
    /**
     * statusCancelled reads this slot.
     */
    @get:JvmName("getCancelledColor")
    val cancelledColor: Color = Color(cancelledColor.toULong())
    @get:JvmName("getError")
    val error: Color = Color(error.toULong())
    @get:JvmName("getErrorLight")
    val errorLight: Color = Color(errorLight.toULong())
    /**
     * The last slot findContentColor tries; its partner is onBackground.
     */
    @get:JvmName("getBackground")
    val background: Color = Color(background.toULong())
    @get:JvmName("getTopBarBackground")
    val topBarBackground: Color = Color(topBarBackground.toULong())
    @get:JvmName("getErrorBackground")
    val errorBackground: Color = Color(errorBackground.toULong())
    @get:JvmName("getTextButtonBackground")
    val textButtonBackground: Color = Color(textButtonBackground.toULong())
    @get:JvmName("getActionColor")
    val actionColor: Color = Color(actionColor.toULong())
    @get:JvmName("getTooltipBackground")
    val tooltipBackground: Color = Color(tooltipBackground.toULong())
    @get:JvmName("getTextColor")
    val textColor: Color = Color(textColor.toULong())
    @get:JvmName("getOutline")
    val outline: Color = Color(outline.toULong())
    @get:JvmName("getMutedColor")
    val mutedColor: Color = Color(mutedColor.toULong())
    /** The main colour of a pending or in-progress stop (ManifestStopStyles). */
    @get:JvmName("getActiveStopColor")
    val activeStopColor: Color get() = activeColor
    /** The main colour of a finished or cancelled stop (ManifestStopStyles). */
    @get:JvmName("getInactiveStopColor")
    val inactiveStopColor: Color get() = finishedColor
    /** The colour of a cancelled stop's status (ManifestGradientTheme). */
    @get:JvmName("getStatusCancelled")
    val statusCancelled: Color get() = cancelledColor

    /**
     * Derived from isLight, so the two can never disagree.
     */
    fun isDark(): Boolean = !isLight

    /**
     * The content colour the theme pairs with the given background colour, or null when the
     * colour is none of the theme's backgrounds.
     */
    fun findContentColor(color: Long): Long? {
        // The long becomes a Color the same way the constructor converts it. The when then
        // compares packed values in the order primary, secondary, surface, background, and the
        // first equal slot wins: if primary and surface hold the same colour, the answer is
        // onPrimary. Any other colour leaves the function with null from inside the when.
        val content = when (Color(color.toULong())) {
            primary -> onPrimary
            secondary -> onSecondary
            surface -> onSurface
            background -> onBackground
            else -> return null
        }
        // value is the packed ULong, and toLong gives back the same bits as a signed long. So
        // passing in the long that built surface returns exactly the long that built onSurface.
        return content.value.toLong()
    }

    /** The dimmed content colour on a surface (the stop list header's skip button icon). */
    val onSurfaceDim: Color
        get() = onSurfaceVariant

    /** The dimmed surface behind such content (the skip button's container). */
    val surfaceDim: Color
        get() = inputBackground
}
