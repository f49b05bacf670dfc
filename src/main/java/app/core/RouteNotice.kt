package app.core

import androidx.annotation.DrawableRes

/**
 * An icon that marks a route or search status, by its drawable resource.
 */
data class RouteNotice(@DrawableRes val drawableRes: Int)
