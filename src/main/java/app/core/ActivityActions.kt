/*
 * Each create call returns a new, unshared publish subject.
 */
package app.core

import com.badoo.reaktive.subject.publish.PublishSubject

/** The actions asked of a route activity (its start), as a stream that its page observes. */
object ActivityActions {
    fun create(): PublishSubject<RouteAction> = PublishSubject()
}
