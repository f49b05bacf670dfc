/*
 * Abstracts resource reads so callers need no Resources object; drawables may be null.
 */
package app.core

import android.graphics.drawable.Drawable

/**
 * Reads the app's colours and drawables by resource id.
 */
interface ResourceProvider {
    fun getColor(id: Int): Int

    fun getDrawable(id: Int): Drawable?
}
