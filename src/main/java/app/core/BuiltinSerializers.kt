/*
 * Exposes serializers for primitives, primitive and object arrays, tuples, collections, nullable
 * wrappers and some geometry, colour and enum types through one object. Each function returns a
 * serializer and ignores its arguments, except where they are used to build a composite
 * serializer; companion objects and factory tokens only pick which function is called. Composite
 * serializers for arrays, maps, entries, pairs, triples, lists, sets and nullables wrap the
 * element serializers they are given, so the caller decides how elements are encoded.
 */
package app.core

import kotlin.reflect.KClass

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.internal.MapEntrySerializer
import kotlinx.serialization.internal.PairSerializer
import kotlinx.serialization.internal.TripleSerializer

/**
 * Most parameters are type tokens that only choose an overload and are never read, so the
 * unused-parameter warning is silenced for the whole object.
 */
@Suppress("UNUSED_PARAMETER")
public object BuiltinSerializers {
    // Specializations
    public fun booleanSerializer(type: Boolean.Companion): KSerializer<Boolean> {
        // Each primitive function returns a shared serializer object, so repeated calls give the
        // same instance.
        return BooleanSerializer
    }

    public fun byteSerializer(type: Byte.Companion): KSerializer<Byte> {
        return ByteSerializer
    }

    public fun charSerializer(type: Char.Companion): KSerializer<Char> {
        return CharSerializer
    }

    public fun doubleSerializer(type: Double.Companion): KSerializer<Double> {
        return DoubleSerializer
    }

    public fun floatSerializer(type: Float.Companion): KSerializer<Float> {
        return FloatSerializer
    }

    public fun intSerializer(type: Int.Companion): KSerializer<Int> {
        return IntSerializer
    }

    public fun longSerializer(type: Long.Companion): KSerializer<Long> {
        return LongSerializer
    }

    public fun shortSerializer(type: Short.Companion): KSerializer<Short> {
        return ShortSerializer
    }

    public fun stringSerializer(type: String.Companion): KSerializer<String> {
        return StringSerializer
    }

    // Stdlib
    public fun <T : Any> arraySerializer(kClass: KClass<T>, elementSerializer: KSerializer<T>): KSerializer<Array<T>> {
        // The KClass is handed on so that decoding can build an Array<T> with the right runtime
        // element type, which erasure of T would otherwise lose.
        return ObjectArraySerializer(kClass, elementSerializer)
    }

    public fun booleanArraySerializer(): KSerializer<BooleanArray> {
        return BooleanArraySerializer
    }

    public fun byteArraySerializer(): KSerializer<ByteArray> {
        // Unlike its neighbours, this calls the library's ByteArraySerializer() factory function
        // instead of naming an object.
        return ByteArraySerializer()
    }

    public fun charArraySerializer(): KSerializer<CharArray> {
        return CharArraySerializer
    }

    public fun doubleArraySerializer(): KSerializer<DoubleArray> {
        return DoubleArraySerializer
    }

    public fun floatArraySerializer(): KSerializer<FloatArray> {
        return FloatArraySerializer
    }

    public fun intArraySerializer(): KSerializer<IntArray> {
        return IntArraySerializer
    }

    public fun longArraySerializer(): KSerializer<LongArray> {
        return LongArraySerializer
    }

    public fun shortArraySerializer(): KSerializer<ShortArray> {
        return ShortArraySerializer
    }

    public fun pointArraySerializer(): KSerializer<*> {
        // The point, rect, size and enum array serializers are star-projected, so callers must
        // cast to the element type they expect.
        return PointArraySerializer
    }

    public fun rectArraySerializer(): KSerializer<*> {
        return RectArraySerializer
    }

    public fun sizeArraySerializer(): KSerializer<*> {
        return SizeArraySerializer
    }

    public fun enumArraySerializer(): KSerializer<*> {
        return EnumArraySerializer
    }

    public fun <A : Any, B : Any, C : Any> tripleSerializer(
        aSerializer: KSerializer<A>,
        bSerializer: KSerializer<B>,
        cSerializer: KSerializer<C>
    ): KSerializer<Triple<A, B, C>> {
        // Encodes a Triple by delegating each component to its own serializer, in a, b, c order.
        return TripleSerializer(aSerializer, bSerializer, cSerializer)
    }

    /**
     * The Unit argument is only a token; the same serializer is returned whatever is passed.
     */
    public fun unitSerializer(unit: Unit): KSerializer<Unit> {
        return UnitSerializer
    }

    @Suppress("UNCHECKED_CAST")
    public fun <T : Any> nullableSerializer(elementSerializer: KSerializer<T>): KSerializer<T?> {
        // A serializer whose descriptor is already nullable handles null itself, so it is returned
        // as it is rather than wrapped a second time; the unchecked cast only widens its declared
        // type to T?.
        return when {
            elementSerializer.descriptor.isNullable -> elementSerializer as KSerializer<T?>
            else -> NullableSerializer(elementSerializer)
        }
    }

    public fun <K : Any, V : Any> mapSerializer(
        keySerializer: KSerializer<K>,
        valueSerializer: KSerializer<V>
    ): KSerializer<Map<K, V>> {
        // Keys and values are encoded with the serializers given, so a map of String to Int needs
        // the string and int serializers here.
        return MapSerializer(keySerializer, valueSerializer)
    }

    public fun <K : Any, V : Any> mapEntrySerializer(
        keySerializer: KSerializer<K>,
        valueSerializer: KSerializer<V>
    ): KSerializer<Map.Entry<K, V>> {
        return MapEntrySerializer(keySerializer, valueSerializer)
    }

    public fun <K : Any, V : Any> pairSerializer(
        keySerializer: KSerializer<K>,
        valueSerializer: KSerializer<V>
    ): KSerializer<Pair<K, V>> {
        return PairSerializer(keySerializer, valueSerializer)
    }

    public fun <E : Any> listSerializer(elementSerializer: KSerializer<E>): KSerializer<List<E>> {
        return ListSerializer(elementSerializer)
    }

    public fun <E : Any> setSerializer(elementSerializer: KSerializer<E>): KSerializer<Set<E>> {
        return SetSerializer(elementSerializer)
    }

    // Special
    public fun colorSerializer(factory: ColorSerializerFactory): KSerializer<Color> {
        // The factory argument is never read; it only selects this overload.
        return ColorSerializer
    }

    public fun pointSerializer(factory: PointSerializerFactory): KSerializer<Point> {
        return PointSerializer
    }

    public fun rectSerializer(factory: TimeSpan.Companion): KSerializer<Rect> {
        return RectSerializer
    }

    public fun sizeSerializer(factory: SizeSerializerFactory): KSerializer<Size> {
        return SizeSerializer
    }

    public fun enumSerializer(factory: EnumSerializerFactory): KSerializer<*> {
        return EnumSerializer
    }
}
