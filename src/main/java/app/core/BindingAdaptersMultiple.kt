/*
 * Top-level forms of the same setters. Visibility and enabled delegate to BindingAdapters. The
 * colour setters resolve the StopTimeWindow's resource id with the view's context, and text is
 * resolved from a UiText with the view's resources.
 */
package app.core

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import core.UiText

/*
 * The setters that SubscriptionOverviewBinding calls with the subscription view model's values.
 * A colour comes as a StopTimeWindow holding a colour resource id; no value leaves the view as it is.
 */

/** Shows the view for true; hides it (GONE) for false or no value. */
fun setVisible(view: View, visible: Boolean?) = BindingAdapters.setVisible(view, visible)

/**
 * Null counts as disabled, as in BindingAdapters.
 */
fun setEnabled(view: View, enabled: Boolean?) = BindingAdapters.setEnabled(view, enabled)

fun setImageTint(view: ImageView, color: StopTimeWindow?) {
    color ?: return
    // ContextCompat resolves the id with the view's context; an id that names no colour resource
    // throws.
    view.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(view.context, color.value))
}

fun setTextColor(view: TextView, color: StopTimeWindow?) {
    color ?: return
    view.setTextColor(ContextCompat.getColor(view.context, color.value))
}

fun setBackgroundColor(view: View, color: StopTimeWindow?) {
    color ?: return
    view.setBackgroundColor(ContextCompat.getColor(view.context, color.value))
}

/** No text clears the view. */
fun setTextResource(view: TextView, text: UiText?) {
    view.text = text?.resolve(view.resources) ?: ""
}
