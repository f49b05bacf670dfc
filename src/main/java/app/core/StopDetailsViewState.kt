/*
 * An immutable pair of a stop item and its date settings, exposed through Java-style accessor
 * methods rather than properties.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem

/** The stop the details page shows, with the manifest's day and time zone its times are read in. */
class StopDetailsViewState(
    private val stopItem: ActiveManifestActivityItem.StopItem,
    private val dateConfig: ManifestDateConfig,
) {
    fun stopItem(): ActiveManifestActivityItem.StopItem = stopItem

    fun dateConfig(): ManifestDateConfig = dateConfig
}
