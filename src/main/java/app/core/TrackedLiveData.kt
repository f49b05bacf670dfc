package app.core

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicReference

class TrackedLiveData<T>(value: T? = null) : MutableLiveData<T>() {
    init {
        // Without a start value the data stays unset, so what maps it waits for the first value.
        if (value != null) super.setValue(value)
    }

    /**
     * Holds the newest value at once, because postValue only reaches the parent on a later
     * main-thread pass.
     */
    private val latestValue = AtomicReference(value)

    override fun getValue(): T? {
        // Reads may see a posted value before observers have been told about it.
        return getLatestValue()
    }

    @MainThread
    override fun setValue(value: T) {
        latestValue.set(value)
        super.setValue(value)
    }

    override fun postValue(value: T) {
        latestValue.set(value)
        super.postValue(value)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun getLatestValue() = latestValue.get()
}
