/*
 * A kotlinx.serialization serializer for ShortArray built on the internal primitive array base
 * class. While decoding, the base fills a ShortArrayBuilder; while encoding, it passes in the size
 * and content.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")
package app.core

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.PrimitiveArraySerializer as ArraySerializer
import kotlinx.serialization.internal.ShortArrayBuilder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

object ShortArraySerializer : ArraySerializer<Short, ShortArray, ShortArrayBuilder>(Short.serializer()) {
    override fun empty(): ShortArray = ShortArray(0)
    override fun ShortArray.collectionSize(): Int = size
    /**
     * Each decoded element is appended in arrival order, so the index only selects which element
     * the decoder reads.
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ShortArrayBuilder, checkIndex: Boolean) = with(decoder) {
        builder.append(decodeShortElement(descriptor, index))
    }

    /**
     * Seeds the builder with this array's elements.
     */
    override fun ShortArray.toBuilder(): ShortArrayBuilder = ShortArrayBuilder(this)
    override fun writeContent(encoder: CompositeEncoder, content: ShortArray, size: Int) = with(encoder) {
        for (i in 0 until size) encodeShortElement(descriptor, i, content[i])
    }
}
