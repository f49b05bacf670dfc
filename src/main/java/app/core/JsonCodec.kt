/*
 * Combines a JSON encoder and a JSON decoder, built from one StringFormat, into a single
 * StringCodec by delegating each interface to its part.
 */
package app.core

import kotlinx.serialization.StringFormat

class JsonCodec(
    private val jsonEncoder: StringEncoder,
    private val jsonDecoder: StringDecoder
) : StringCodec, StringEncoder by jsonEncoder, StringDecoder by jsonDecoder {

    companion object {
        fun create(serializer: StringFormat): JsonCodec {
            return JsonCodec(JsonStringEncoder(serializer), JsonStringDecoder(serializer))
        }
    }
}
