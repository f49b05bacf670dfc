/*
 * One executor serves one task, and its events come only through getEvents.
 */
package app.core

import com.badoo.reaktive.observable.Observable

/**
 * Runs one route optimisation task and reports its events until disposed.
 */
interface RoTaskExecutor {
    fun getEvents(): Observable<RoTaskEvent>

    fun dispose()
}
