/*
 * Static setters that map nullable view-model values onto views. A null boolean counts as false,
 * and a null strength or error clears the text. A colour resource of 0 leaves the current colour
 * in place.
 */
package app.core

import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * View setters that the data-binding classes and activities call with a view model's values.
 */
object BindingAdapters {
    /** Shows the view for true; hides it (GONE) for false or no value. */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean?) {
        view.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setEnabled(view: View, enabled: Boolean?) {
        // Null counts as disabled.
        view.isEnabled = enabled == true
    }

    /** Shows the password strength text; no strength clears the label. */
    @JvmStatic
    fun bindStrength(label: TextView, strength: RouteAction?) {
        if (strength != null) strength.bind(label) else label.text = ""
    }

    /** Shows a message event's latest value as the field's error; an empty event clears it. */
    @JvmStatic
    fun bindError(field: TextView, event: OptionalLiveData<RouteAction>?) {
        // The event's current value is itself an optional wrapper; if either layer is empty there
        // is no action and the error is cleared.
        val action = event?.value?.value
        field.error = when {
            action == null -> null
            // A resource-backed action is resolved with the field's context; any other action
            // shows its plain text.
            action.isResource() -> field.context.getString(action.resourceId())
            else -> action.text()
        }
    }

    /** Colours the password strength meter with the strength's colour resource (0: left as it is). */
    @JvmStatic
    fun bindMeterErrors(meter: ProgressBar, colorRes: Int) {
        // 0 is never a valid resource id, so it stands for no colour; only the progress drawable's
        // tint changes.
        if (colorRes != 0) meter.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(meter.context, colorRes))
    }

    /** Colours the password strength text with the strength's colour resource (0: left as it is). */
    @JvmStatic
    fun bindLabelErrors(label: TextView, colorRes: Int) {
        if (colorRes != 0) label.setTextColor(ContextCompat.getColor(label.context, colorRes))
    }
}
