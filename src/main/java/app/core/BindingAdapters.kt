package app.core

import android.view.View
import android.widget.TextView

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
        view.isEnabled = enabled == true
    }

    /** Shows the password strength text; no strength clears the label. */
    @JvmStatic
    fun bindStrength(label: TextView, strength: RouteAction?) {
        if (strength != null) strength.bind(label) else label.text = ""
    }
}
