/*
 * Passes a null theme to ResourcesCompat, so no theme attributes are resolved; getDrawable returns
 * null whenever ResourcesCompat does.
 */
package app.core

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

/**
 * A [ResourceProvider] over a context's resources, with its theme-less colours and drawables.
 */
class ResourceWrapper(private val resources: Resources) : ResourceProvider {
    override fun getColor(id: Int): Int = ResourcesCompat.getColor(resources, id, null)

    override fun getDrawable(id: Int): Drawable? = ResourcesCompat.getDrawable(resources, id, null)
}
