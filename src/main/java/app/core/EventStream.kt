package app.core

import com.badoo.reaktive.observable.Observable

/**
 * A stream of events or states that callers subscribe to (a subject is handed out as one).
 */
typealias EventStream<T> = Observable<T>
