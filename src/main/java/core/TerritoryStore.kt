/*
 * Holds one nullable box in a MutableLiveData and hands it out read-only through box(). setBox and
 * clear both assign value, so they must be called on the main thread.
 */
package core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garnofen.drive.mpp.location.model.BoundingBox

/**
 * The territory box that the territory page shows and edits, as a LiveData that the page observes.
 * It starts with [initialBox] (the driver's saved territory, if any).
 */
class TerritoryStore(initialBox: BoundingBox? = null) {
    private val box = MutableLiveData(initialBox)

    fun box(): LiveData<BoundingBox?> = box

    fun setBox(value: BoundingBox) {
        box.value = value
    }

    fun clear() {
        box.value = null
    }
}
