package app.core

import com.badoo.reaktive.subject.behavior.BehaviorSubject

/**
 * A subject holding a state, seeded with [initialValue] (as StateSubjectFactory.create).
 */
fun <T> stateSubject(initialValue: T): BehaviorSubject<T> = StateSubjectFactory.create(initialValue)
