/*
 * Holds session-wide dependencies and a time source for the app session. The accessor names differ
 * from the field names: scope returns repository, and dispatchers returns sessionStore.
 */
package com.garnofen.drive.mpp.flow

import app.core.AddressBookSource
import app.core.CoroutineScope2
import app.core.SchedulerProvider
import app.core.Timestamp
import com.garnofen.drive.mpp.util.time.TimeFactory

class AppSessionModule constructor(
        val timeFactory: TimeFactory,
        val sessionStore: SchedulerProvider,
        val repository: CoroutineScope2,
        val preferences: AddressBookSource) {

    /**
     * The lambda calls timeFactory.now() on each invocation, so every caller gets the time of its
     * own call, not the time the module was built.
     */
    val currentTimeProvider: () -> Timestamp = { timeFactory.now() }

    /** The session's coroutine scopes (main, I/O and background work). */
    fun scope(): CoroutineScope2 = repository

    /** The session's schedulers. */
    fun dispatchers(): SchedulerProvider = sessionStore
}
