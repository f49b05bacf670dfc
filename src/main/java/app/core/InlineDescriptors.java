/*
 * Keeps the serial descriptors of Kotlin's four unsigned integer types in a set and tests whether
 * a given descriptor is one of them. The set is built once in the static initializer, which runs
 * before isInlineSupported can be called.
 */
package app.core;

import java.util.Set;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class InlineDescriptors {

    public static final Set inlineDescriptors;


    public static final boolean isInlineSupported(SerialDescriptor serialDescriptor) {
        // Both checks must hold: an inline descriptor outside the set gives false, and so does a
        // set member that does not report isInline.
        return serialDescriptor.isInline() && inlineDescriptors.contains(serialDescriptor);
    }

    static {
        SerialDescriptor serialDescriptor = BuiltinSerializersKt.serializer(kotlin.UInt.Companion).getDescriptor();
        SerialDescriptor serialDescriptor2 = BuiltinSerializersKt.serializer(kotlin.ULong.Companion).getDescriptor();
        SerialDescriptor serialDescriptor3 = BuiltinSerializersKt.serializer(kotlin.UByte.Companion).getDescriptor();
        SerialDescriptor serialDescriptor4 = BuiltinSerializersKt.serializer(kotlin.UShort.Companion).getDescriptor();

        inlineDescriptors = kotlin.collections.SetsKt.setOf(new SerialDescriptor[]{serialDescriptor, serialDescriptor2, serialDescriptor3, serialDescriptor4});
    }
}
