/*
 * Describes an ArrayList of the given element descriptor and reports the Kotlin ArrayList serial
 * name.
 */
package app.core;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ArrayListSerializer extends ListDescriptorBase {

    public ArrayListSerializer(SerialDescriptor element) {
        super(element, null);
    }

    @Override
    public String getSerialName() {
        return "kotlin.collections.ArrayList";
    }
}
