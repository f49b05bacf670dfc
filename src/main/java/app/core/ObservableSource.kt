/*
 * Creates the LiveData sources that the manifest view models observe.
 */
package app.core

import androidx.lifecycle.MutableLiveData
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary

/**
 * Makes the manifest view models' observable sources: the itinerary an ItineraryViewModel shows
 * (put as each update arrives) and the on/off flags of an EndActivityViewModel (off until set).
 */
object ObservableSource {
    /**
     * Holds null until the first put.
     */
    class ItinerarySource : MutableLiveData<Itinerary?>() {
        /** Must run on the main thread, as the view model's other setters do. */
        fun put(itinerary: Itinerary) {
            // Replaces the previous itinerary and notifies active observers.
            value = itinerary
        }
    }

    fun createItinerarySource(): ItinerarySource = ItinerarySource()

    /**
     * Each call returns a separate LiveData that starts at false.
     */
    fun createFlag(): MutableLiveData<Boolean> = MutableLiveData(false)
}
