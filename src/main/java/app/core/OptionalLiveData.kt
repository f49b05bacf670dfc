/*
 * The LiveData's own value is never null, because both the starting value and clear publish an
 * empty OptionalValue, so observers cannot tell "never set" from "cleared".
 */
package app.core

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Live data of a value that may be absent: observers get an [OptionalValue], empty until a value
 * is emitted and again after [clear].
 */
class OptionalLiveData<T> : MutableLiveData<OptionalValue<T>>(OptionalValue.empty()) {

    fun emit(value: T) = publish(OptionalValue.of(value))

    fun clear() = publish(OptionalValue.empty())

    /** Set at once on the main thread, posted to it from any other thread. */
    private fun publish(value: OptionalValue<T>) {
        // postValue hands the value to the main thread later, and several posts made before it
        // runs collapse into the last one.
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }

    companion object {
        fun <T> create(): OptionalLiveData<T> = OptionalLiveData()
    }
}
