/*
 * Parses text through the injected StringFormat, using the serializer that each call supplies.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat

/**
 * Reads values from text in the given format.
 */
class JsonStringDecoder(private val format: StringFormat) : StringDecoder {
    /**
     * A null serializer or a null string throws NullPointerException.
     */
    override fun decodeFromString(deserializer: KSerializer<*>?, string: String?): Any? =
        format.decodeFromString(deserializer!!, string!!)
}
