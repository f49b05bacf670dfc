package app.core

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * Serializes a ShortArray as a list of Short elements.
 */
object ShortArraySerializer : ArraySerializer<Short, ShortArray, ShortArrayBuilder>(Short.serializer()) {
    override fun empty(): ShortArray = ShortArray(0)
    override fun getSize(content: ShortArray): Int = content.size
    override fun CompositeDecoder.readElement(index: Int, builder: ShortArrayBuilder, checkIndex: Boolean) {
        // Elements are appended in the order decoded, and index is used only to read the element.
        builder.append(decodeShortElement(descriptor, index))
    }

    override fun toBuilder(content: ShortArray): ShortArrayBuilder = ShortArrayBuilder(content)
    override fun CompositeEncoder.writeContent(content: ShortArray, size: Int) {
        // Writes only the first size elements, so unused capacity in content is never encoded.
        for (i in 0 until size) encodeShortElement(descriptor, i, content[i])
    }
}
