/*
 * A LiveData whose value is always an OptionalValue wrapper and never null itself. Observers look
 * inside the wrapper for the ETA.
 */
package core

import androidx.lifecycle.MutableLiveData
import app.core.Eta
import app.core.OptionalValue

/** A stop's latest ETA, empty until the itinerary gives one. */
class EtaService private constructor() : MutableLiveData<OptionalValue<Eta>>(OptionalValue.empty()) {
    fun update(eta: Eta?) {
        // A null eta is still wrapped, so the value never becomes null. Assigning value uses
        // setValue, which LiveData allows only on the main thread.
        value = OptionalValue(eta)
    }

    companion object {
        fun create(): EtaService = EtaService()
    }
}
