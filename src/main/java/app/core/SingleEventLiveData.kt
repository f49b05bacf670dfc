package app.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * LiveData that also wraps every value it is given in an [Event], so observers can receive
 * either the wrapper itself or only content that was not handled yet.
 */
open class SingleEventLiveData<T> : LiveData<T>() {

    /**
     * Holds the same values as the base LiveData wrapped in Event, so handled state is tracked
     * apart from the plain value.
     */
    private val source = MutableLiveData<Event<T?>?>()

    /**
     * Reads from the event wrapper, so a value given only through postNewValue is not returned
     * here.
     */
    override fun getValue(): T? {
        return getContent()
    }

    public override fun setValue(value: T?) {
        super.setValue(value)
        // Null clears the event instead of wrapping null.
        source.value = if (value != null) Event(value) else null
    }

    /**
     * Posts to the base LiveData only; the event source is not updated.
     */
    fun postNewValue(newValue: T?) {
        super.postValue(newValue)
    }

    fun getContent(): T? {
        return source.value?.peekContent()
    }

    /**
     * Clears the current event and passes every later non-null event wrapper to [observer].
     */
    fun observeEvent(
        owner: LifecycleOwner,
        observer: (Event<T?>) -> Unit
    ){
        // Clearing first keeps a late observer from replaying the previous event.
        source.value = null
        source.observe(owner) { event ->
            SingleEventLiveData.dispatchEvent(observer, event)
        }
    }

    /**
     * Clears the current event and passes to [observer] only content that was not handled yet.
     */
    fun observeValue(
        owner: LifecycleOwner,
        observer: (T) -> Unit
    ){
        // The clear is applied at once, so it runs before observing starts.
        source.value = null
        source.observe(owner) { event ->
            SingleEventLiveData.dispatchValue(observer, event)
        }
    }

    /**
     * A value that is handed out once by getContentIfNotHandled; peekContent reads it at any time.
     */
    class Event<out T>(private val content: T) {
        var hasBeenHandled = false
            private set

        fun getContentIfNotHandled(): T? {
            if (hasBeenHandled) return null
            hasBeenHandled = true
            return content
        }

        fun peekContent(): T = content
    }

    private companion object {

        fun <T> dispatchEvent(function: (Event<T?>) -> Unit, event: Event<T?>?) {
            event?.let{
                function(it)
            }
        }

        fun <T> dispatchValue(function: (T) -> Unit, event: Event<T?>?){
            // Null events and content already handled by another observer are dropped.
            event?.getContentIfNotHandled()?.let {
                function(it)
            }
        }
    }
}
