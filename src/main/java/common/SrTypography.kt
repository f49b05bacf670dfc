/*
 * Defines the app's text styles. SrTypography builds each named entry as an SrTextStyleSet from
 * one base size and weight, and every set computes its weight and size variants from that base
 * once, when it is constructed. Aliases such as normal or h6 are getters that return an existing
 * instance rather than a new copy. A few entries are single TextStyles with no variants, and
 * SrNamedTextStyles groups the two styles that stop rows and panels pick by purpose.
 */
package common

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * One text style of the app in its variants, as screens read them: typography.body.regular,
 * .medium, .bold. The plain variants (regular, normal, primary, secondary, textStyle) are the style
 * itself; small and large are a step smaller or larger; body, body2, subtitle, caption, title and
 * h6 are this weight at those sizes (typography.semiBold.caption).
 */
class SrTextStyleSet(val regular: TextStyle) {
    /**
     * The plain aliases are getters that return regular itself, so they always match it.
     */
    val normal: TextStyle get() = regular
    val primary: TextStyle get() = regular
    val secondary: TextStyle get() = regular
    val textStyle: TextStyle get() = regular
    /**
     * Weight variants keep the base size and only replace fontWeight, so the medium variant of a
     * SemiBold set is Medium, not heavier.
     */
    val medium: TextStyle = regular.copy(fontWeight = FontWeight.Medium)
    val semibold: TextStyle = regular.copy(fontWeight = FontWeight.SemiBold)
    val bold: TextStyle = regular.copy(fontWeight = FontWeight.Bold)
    val strong: TextStyle get() = bold
    /**
     * These sizes scale from the base: a 16 sp base gives 13.6 sp for small and 20 sp for large.
     */
    val small: TextStyle = regular.copy(fontSize = regular.fontSize * 0.85f)
    val large: TextStyle = regular.copy(fontSize = regular.fontSize * 1.25f)
    /**
     * These fixed sizes ignore the base size but keep the base weight, so semiBold.caption is 12
     * sp SemiBold whatever size the set itself has.
     */
    val body: TextStyle = regular.copy(fontSize = 16.sp)
    val body2: TextStyle = regular.copy(fontSize = 14.sp)
    val subtitle: TextStyle = regular.copy(fontSize = 14.sp)
    val caption: TextStyle = regular.copy(fontSize = 12.sp)
    val title: TextStyle = regular.copy(fontSize = 20.sp)
    val h6: TextStyle get() = title
}

/**
 * Text styles of the stop rows and panels.
 */
class SrNamedTextStyles(val addressLine: TextStyle, val panelTitle: TextStyle)

/**
 * The app's typography (GarnoFenAppTheme.typography), all in SrTextFormat's font family.
 */
object SrTypography {

    /**
     * Every style carries SrTextFormat.fontFamily, so changing that one value changes all the
     * typography.
     */
    private fun style(size: TextUnit, weight: FontWeight = FontWeight.Normal) =
        TextStyle(fontFamily = SrTextFormat.fontFamily, fontSize = size, fontWeight = weight)

    /**
     * The set's regular style is the style built from this size and weight; every variant derives
     * from it.
     */
    private fun set(size: TextUnit, weight: FontWeight = FontWeight.Normal) = SrTextStyleSet(style(size, weight))

    /**
     * Several entries share a size and weight (body, body1, bodyText, paragraph, content, regular,
     * value and input are all 16 sp Normal), but each is a separate instance, so changing one
     * leaves the others as they are.
     */
    val display = set(34.sp)
    val headline = set(24.sp)
    val heading = set(20.sp)
    val title = set(20.sp)
    val titleMedium = set(16.sp, FontWeight.Medium)
    val sectionTitle = set(18.sp, FontWeight.Medium)
    val smallHeader = set(14.sp, FontWeight.Medium)
    val subtitle = set(14.sp)
    val subtitle1 = set(16.sp)
    val body = set(16.sp)
    val body1 = set(16.sp)
    val body2 = set(14.sp)
    val bodyText = set(16.sp)
    val paragraph = set(16.sp)
    val content = set(16.sp)
    val regular = set(16.sp)
    val semiBold = set(16.sp, FontWeight.SemiBold)
    val highlight = set(16.sp, FontWeight.Medium)
    val value = set(16.sp)
    val data = set(14.sp)
    val label = set(14.sp)
    val input = set(16.sp)
    val normalFontSmaller = set(14.sp)
    val small = set(12.sp)
    val caption = set(12.sp)

    /**
     * These are single styles with no variants, so they have no .bold or .caption. This h6 is 20
     * sp Medium, while a set's h6 is 20 sp in that set's own weight.
     */
    val h6: TextStyle = style(20.sp, FontWeight.Medium)
    val subtitle2: TextStyle = style(14.sp, FontWeight.Medium)
    val labelMedium: TextStyle = style(14.sp, FontWeight.Medium)
    val button: TextStyle = style(14.sp, FontWeight.Medium)

    /**
     * addressLine is 16 sp Medium and panelTitle is 18 sp SemiBold, both built directly rather
     * than taken from the sets above.
     */
    val textStyles = SrNamedTextStyles(
        addressLine = style(16.sp, FontWeight.Medium),
        panelTitle = style(18.sp, FontWeight.SemiBold)
    )
}
