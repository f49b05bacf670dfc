/*
 * Hides the soft keyboard through the system's input method service.
 */
package app.core

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    /**
     * Closes the soft keyboard opened for the window that holds the view.
     */
    fun hideKeyboard(context: Context, view: View) {
        // getSystemService may give null, and then nothing is hidden; flag 0 asks for no extra
        // hide options.
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Closes the soft keyboard for the view's own window. */
    fun hide(view: View) = hideKeyboard(view.context, view)
}
