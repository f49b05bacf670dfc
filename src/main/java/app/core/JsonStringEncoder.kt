/*
 * Passes each value and its serializer straight to the injected StringFormat.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat

/**
 * Writes values as text in the given format.
 */
class JsonStringEncoder(private val format: StringFormat) : StringEncoder {
    /**
     * The cast lets any value reach the serializer unchecked, and a null serializer throws
     * NullPointerException at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun encodeToString(serializer: KSerializer<*>?, value: Any?): String =
        format.encodeToString(serializer as KSerializer<Any?>, value)
}
