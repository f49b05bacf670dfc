/*
 * A JvmStatic factory that makes a fresh PublishSubject on each call, callable from Java on the
 * class.
 */
package app.core

import com.badoo.reaktive.subject.publish.PublishSubject

/**
 * Creates the subjects that broadcast events: each subscriber gets only what is emitted after it
 * subscribed.
 */
object SubjectFactory {
    @JvmStatic
    fun <T> create(): PublishSubject<T> = PublishSubject()
}
