/*
 * Each request stamps itself with Solstice.now() when built unless given a timestamp. The classes
 * hold no other data and don't override equals, so two requests are equal only when they are the
 * same object; isSameAs compares just their class, so a Dashboard asked for twice matches itself.
 */
package core

import app.core.Timestamp
import com.garnofen.drive.mpp.util.time.Solstice

/**
 * The screen the main scene is asked to show, stamped with the time it was asked for.
 * MainScreenCoordinator navigates to it; the "Closed" states leave that screen if it is on top.
 */
sealed class ScreenState(val timestamp: Timestamp) {
    /**
     * Pass a timestamp to keep an earlier request's time instead of the current one.
     */
    class ManifestAccess(timestamp: Timestamp = Solstice.now()) : ScreenState(timestamp)
    class ManifestReview(timestamp: Timestamp = Solstice.now()) : ScreenState(timestamp)
    class ManifestReviewClosed(timestamp: Timestamp = Solstice.now()) : ScreenState(timestamp)
    class Dashboard(timestamp: Timestamp = Solstice.now()) : ScreenState(timestamp)
    class SubscriptionOverview(timestamp: Timestamp = Solstice.now()) : ScreenState(timestamp)
    class SubscriptionOverviewClosed(timestamp: Timestamp = Solstice.now()) : ScreenState(timestamp)
    class FreeTrialStarted(timestamp: Timestamp = Solstice.now()) : ScreenState(timestamp)
    class InventoryManagement(timestamp: Timestamp = Solstice.now()) : ScreenState(timestamp)
    class InventoryManagementClosed(timestamp: Timestamp = Solstice.now()) : ScreenState(timestamp)

    /**
     * The same screen, whenever it was asked for.
     */
    fun isSameAs(other: ScreenState?): Boolean = other != null && other::class == this::class

    /**
     * Prints the simple class name followed by the timestamp's own text, so logs tell repeated
     * requests for one screen apart.
     */
    override fun toString(): String = "${this::class.simpleName}($timestamp)"
}
