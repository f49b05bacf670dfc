/*
 * The resource id wins when both are set; resourceId falls back to 0 and text to an empty string,
 * so neither returns null.
 */
package app.core

import android.widget.TextView
import androidx.annotation.StringRes

/**
 * A text to show: a string resource ([messageRes]) or, when that is not set, a literal text
 * ([messageString]).
 */
data class RouteAction(
    val messageString: String? = null,
    @StringRes val messageRes: Int? = null,
) {
    fun isResource(): Boolean = messageRes != null

    fun resourceId(): Int = messageRes ?: 0

    fun text(): String = messageString.orEmpty()

    fun bind(view: TextView) {
        val res = messageRes
        // setText with an Int loads the string resource; otherwise the literal is shown, empty
        // when none was given.
        if (res != null) view.setText(res) else view.text = text()
    }

    companion object {
        @JvmStatic
        fun fromResource(@StringRes resId: Int): RouteAction = RouteAction(messageRes = resId)

        @JvmStatic
        fun fromText(text: String): RouteAction = RouteAction(messageString = text)
    }
}
