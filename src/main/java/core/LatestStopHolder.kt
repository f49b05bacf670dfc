/*
 * Holds the latest stop state in a MutableLiveData that starts empty; writers call setValue from
 * any thread, and readers see it through asLiveData.
 */
package core

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.OptionalValue
import app.core.StopState

/**
 * The state of the stop the driver added last (the route status page's latest stop card): empty
 * until the builder's stop editor reports one. A value set off the main thread is posted to it.
 */
class LatestStopHolder private constructor() : MutableLiveData<OptionalValue<StopState>>(OptionalValue.empty()) {

    override fun setValue(value: OptionalValue<StopState>?) {
        // LiveData's setValue throws off the main thread, so other threads post instead; posted
        // values arrive later, and several quick posts keep only the last.
        if (Looper.myLooper() == Looper.getMainLooper()) super.setValue(value) else postValue(value)
    }

    fun asLiveData(): LiveData<OptionalValue<StopState>> = this

    companion object {
        /**
         * Every call builds a new, separate holder.
         */
        fun instance(): LatestStopHolder = LatestStopHolder()
    }
}
