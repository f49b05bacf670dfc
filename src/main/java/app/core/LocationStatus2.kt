/*
 * Models navigation as a two-state sealed class: a shared Idle object, or Navigating holding the
 * destination activity, which is the state canShowOverlay tests for.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivity

/**
 * What the manifest activity tracker reports of the driver's navigation: driving to one of the
 * manifest's activities (Navigating, with it as the destination) or not (Idle). The navigation
 * overlay is shown only while navigating.
 */
sealed class LocationStatus2 {
    object Idle : LocationStatus2()

    class Navigating(private val activity: ManifestActivity) : LocationStatus2() {
        fun destination(): ManifestActivity = activity
    }

    fun canShowOverlay(): Boolean = this is Navigating
}
