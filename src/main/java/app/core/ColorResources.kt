/*
 * Offers two lookups. resolve needs no caller context and takes the application context from the
 * registry's provider, throwing IllegalStateException while none is registered. getColorStateList
 * reads from an attribute array the caller already obtained.
 */
package app.core

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

/**
 * Colour resources resolved to colour values: with the application's context (the one that
 * [ProviderRegistry] holds) where the caller has none, or from a view's styled attributes.
 */
object ColorResources {
    /** The colour (0xAARRGGBB) of the colour resource [colorRes]. */
    @JvmStatic
    fun resolve(colorRes: Int): Int =
        ContextCompat.getColor(checkNotNull(ProviderRegistry.contextProvider) { "no context provider yet" }.get(), colorRes)

    /** The colour state list at [index]: a referenced colour resource first, else the attribute's own value. */
    @JvmStatic
    fun getColorStateList(context: Context, attributes: TypedArray, index: Int): ColorStateList? {
        // getResourceId gives the default 0 when the attribute is absent or holds a literal
        // colour, so 0 means no reference.
        val resourceId = attributes.getResourceId(index, 0)
        // AppCompatResources handles selectors with theme attributes on older platforms; a literal
        // or absent attribute falls to getColorStateList, which gives null when absent.
        return if (resourceId != 0) AppCompatResources.getColorStateList(context, resourceId)
        else attributes.getColorStateList(index)
    }
}
