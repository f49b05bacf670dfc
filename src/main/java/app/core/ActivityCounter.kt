/*
 * Keeps a LiveData list of activities, adding an activity only when it is not already present.
 */
package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The activities counted so far (each once), as a LiveData list. */
class ActivityCounter {
    private val activities = MutableLiveData<List<Activity>>(emptyList())

    fun activityList(): LiveData<List<Activity>> = activities

    fun add(activity: Activity) {
        val current = activities.value.orEmpty()
        // Presence is decided by equals. A new list is assigned rather than mutated, so observers
        // are notified of the change.
        if (activity !in current) activities.value = current + activity
    }

    fun clear() {
        activities.value = emptyList()
    }
}
