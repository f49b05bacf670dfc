/*
 * Delegates subscription to a PublishSubject, so subscribers get only the resumes published after
 * they subscribe; nothing is replayed.
 */
package app.core

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.subject.publish.PublishSubject

/**
 * Publishes an activity's resume events to the subscribers of its [ResumeEvents].
 */
class ResumePublisher private constructor(
    private val subject: PublishSubject<Unit>,
) : ResumeEvents, Observable<Unit> by subject {
    constructor() : this(PublishSubject())

    fun publish() {
        subject.onNext(Unit)
    }
}
