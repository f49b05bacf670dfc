/*
 * Makes a replay subject with the given buffer size; JvmStatic lets Java call create without going
 * through INSTANCE.
 */
package app.core

import com.badoo.reaktive.subject.replay.ReplaySubject

/**
 * Subjects that replay their latest [bufferSize] values to each new subscriber (AddressBookManager's
 * content stream).
 */
object ContentSubjectFactory {
    @JvmStatic
    fun <T> create(bufferSize: Int): ReplaySubject<T> = ReplaySubject(bufferSize)
}
