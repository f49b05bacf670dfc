/*
 * Keeps the territory page and the profile in step: saveBox and clear first change the store,
 * whose LiveData the page reads through box, and then send the same change to the profile updater.
 * A saved box goes as an OptionalValue holding it, and a clear goes as an empty one.
 */
package core

import androidx.lifecycle.LiveData
import app.core.OptionalValue
import app.core.ProfileUpdater
import com.garnofen.drive.mpp.location.model.BoundingBox

/**
 * The driver's territory as the territory page edits it: the page's [store], starting from the
 * profile's territory, and the profile updates that save or clear it.
 */
class TerritoryModel(
    savedBox: BoundingBox?,
    private val profileUpdater: ProfileUpdater,
) {
    val store = TerritoryStore(savedBox)

    val box: LiveData<BoundingBox?>
        get() = store.box()

    /** Keeps [value] as the driver's territory; the profile update is uploaded with the profile. */
    fun saveBox(value: BoundingBox) {
        store.setBox(value)
        profileUpdater.updateBoundingBox(OptionalValue.of(value))
    }

    /** Removes the driver's territory. */
    fun clear() {
        store.clear()
        profileUpdater.updateBoundingBox(OptionalValue.empty())
    }
}
