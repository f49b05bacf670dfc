/*
 * One lookup passed straight to ResourcesCompat.getDrawable.
 */
package core

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

/** Loads the app's drawables for the given theme (null: the resources' own). */
object ResourceLoader {
    /**
     * An id that names no resource throws Resources.NotFoundException instead of returning null.
     */
    fun loadDrawable(resources: Resources, id: Int, theme: Resources.Theme?): Drawable? =
        ResourcesCompat.getDrawable(resources, id, theme)
}
