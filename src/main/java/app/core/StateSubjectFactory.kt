/*
 * Wraps BehaviorSubject construction behind one factory.
 */
package app.core

import com.badoo.reaktive.subject.behavior.BehaviorSubject

/**
 * Creates the subjects that hold a state: a new subscriber gets the latest value first, and
 * value reads it at any time.
 */
object StateSubjectFactory {
    /**
     * JvmStatic lets Java call create on the class directly, without INSTANCE.
     */
    @JvmStatic
    fun <T> create(initialValue: T): BehaviorSubject<T> = BehaviorSubject(initialValue)
}
