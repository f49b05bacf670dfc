/*
 * Carries an optional entity id and a stop flag, false unless overridden, and funnels updates into
 * one handler. applyItem passes an itinerary item's activity to applyEntity. Because applyEntry
 * and applyEntity call each other, a subclass overrides at least one of them.
 */
package app.core

import androidx.lifecycle.ViewModel
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry

/**
 * The base of a manifest activity's view model: the activity's id, once it has one, and the
 * updates it takes. A view model overrides [applyEntry] or [applyEntity] (each hands on to the
 * other); an itinerary entry applies the entry's activity.
 */
abstract class BaseManifestViewModel : ViewModel() {
    abstract val id: EntityId?

    open val isStop: Boolean
        get() = false

    open fun applyEntry(entry: ManifestEntry) {
        applyEntity(entry)
    }

    open fun applyEntity(entity: ManifestEntry) {
        applyEntry(entity)
    }

    open fun applyItem(item: ItineraryItem) {
        applyEntity(item.activity)
    }
}
