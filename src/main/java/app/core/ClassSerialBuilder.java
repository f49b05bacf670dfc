/*
 * Collects the elements of a kotlinx.serialization class descriptor. Each registered element
 * appends its name, descriptor, annotation list and optional flag to four parallel lists at the
 * same index, while a name set rejects duplicates. Class-level annotations are held separately,
 * start as an empty list and can be replaced through the setter. The getters return the lists
 * themselves, not copies.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * Builder для SerialDescriptor класса в kotlinx.serialization
 */
public final class ClassSerialBuilder {
    public final String serialName;
    public List annotations;
    /**
     * elementNames, elementDescriptors, elementAnnotations and elementOptionals always grow
     * together, so index i in each of them describes the same element.
     */
    public final List elementNames;
    public final Set elementNameSet;
    public final List elementDescriptors;
    public final List elementAnnotations;
    public final List elementOptionals;

    public ClassSerialBuilder(String serialName) {
        this.serialName = serialName;
        this.annotations = kotlin.collections.CollectionsKt.emptyList();
        elementNames = (List) new ArrayList();
        elementNameSet = (Set) new HashSet();
        elementDescriptors = (List) new ArrayList();
        elementAnnotations = (List) new ArrayList();
        elementOptionals = (List) new ArrayList();
    }

    // Вариант element() со значениями по умолчанию (битовая маска)
    public static void elementDefault(ClassSerialBuilder builder, String name, SerialDescriptor descriptor,
            List annotationList, boolean isOptional, int mask, Object marker) {
        // Bit 4 of mask swaps the given annotations for an empty list, and bit 8 forces isOptional
        // to false; for example, mask 12 registers the element with no annotations and not
        // optional, and mask 0 passes both arguments through unchanged.
        builder.element(name, descriptor, (mask & 4) != 0 ? kotlin.collections.CollectionsKt.emptyList() : annotationList,
                (mask & 8) != 0 ? false : isOptional);
    }

    // Регистрирует элемент; имя должно быть уникальным
    public final void element(String name, SerialDescriptor descriptor, List annotationList, boolean isOptional) {
        // Set.add returns false when the name is already present, so a duplicate throws before any
        // list is touched and the lists stay aligned.
        if (!elementNameSet.add(name)) {
            String message = "Element with name '" + name + "' is already registered";
            throw new IllegalArgumentException(message.toString());
        }
        elementNames.add(name);
        elementDescriptors.add(descriptor);
        elementAnnotations.add(annotationList);
        // The flag is boxed because the lists are untyped and hold objects.
        Boolean optional = isOptional;
        elementOptionals.add(optional);
    }

    public final List getAnnotations() {
        return annotations;
    }

    public final List getElementAnnotations() {
        return elementAnnotations;
    }

    public final List getElementDescriptors() {
        return elementDescriptors;
    }

    public final List getElementNames() {
        return elementNames;
    }

    public final List getElementOptionality() {
        return elementOptionals;
    }

    // Сеттер для annotations
    public final void setAnnotations(List value) {
        this.annotations = value;
    }

}
