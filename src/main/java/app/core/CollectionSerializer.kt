/*
 * Decodes a collection by filling a builder, seeded from an existing collection when one is given,
 * and then building the result. decodeCollection opens the structure and reads in one of two ways.
 * If the decoder is not sequential, it reads one element at a time until DECODE_DONE. If it is
 * sequential, readSize fetches the count and readAll reads that many. It then ends the structure
 * and calls build. Subclasses supply the builder operations and the element readers.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

public abstract class CollectionSerializer<T : Any, Element, Builder : Any?> : KSerializer<T> {
    override fun deserialize(decoder: Decoder): T {
        return decodeCollection(decoder, null)
    }

    fun decodeCollection(decoder: Decoder, collection: T?): T {
        val builder = collection?.toBuilder() ?: createBuilder()
        // Element indices are offset by the seeded builder's size, so decoding into a collection
        // of 3 items stores the first new element at index 3.
        val startIndex = builder.builderSize()
        val p = decoder.beginStructure(descriptor)
        if (!p.decodeSequentially()) {
            while (true) {
                val index = p.decodeElementIndex(descriptor)
                if (index == CompositeDecoder.DECODE_DONE) break
                readElement(p, startIndex + index, builder)
            }
        } else {
            readAll(p, builder, startIndex, readSize(p, builder))
        }
        // Must come after all reads and before build, so the decoder consumes the structure's end.
        p.endStructure(descriptor)
        return builder.build()
    }

    // Reads the announced element count and reserves room for it in the builder
    fun readSize(p: CompositeDecoder, builder: Builder): Int {
        val size = p.decodeCollectionSize(descriptor)
        builder.ensureCapacity(size)
        return size
    }

    abstract fun T.collectionSize(): Int
    abstract fun T.collectionIterator(): Iterator<Element>
    abstract fun readElement(p: CompositeDecoder, index: Int, builder: Builder, insertAll: Boolean = true)
    abstract fun readAll(p: CompositeDecoder, builder: Builder, startIndex: Int, size: Int)

    abstract fun Builder.ensureCapacity(size: Int)
    abstract fun createBuilder(): Builder
    abstract fun Builder.builderSize(): Int
    abstract fun T.toBuilder(): Builder?
    abstract fun Builder.build(): T
}
