/*
 * No result is returned, so callers put their next step in doAfter instead of branching on the
 * answer.
 */
package app.core

/**
 * Asks for the navigation overlay once, then runs [doAfter] whatever the answer.
 */
interface OverlayManager {
    fun requestNavigationOverlay(doAfter: () -> Unit)
}
