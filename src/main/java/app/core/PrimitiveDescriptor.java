/*
 * Describes a primitive serial type by its name and kind alone. It reports zero elements, and
 * every per-element query throws. Annotations, nullability and inline status come from
 * SerialDescriptor's default implementations.
 */
package app.core;

import java.util.List;

import kotlin.KotlinNothingValueException;

import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class PrimitiveDescriptor implements SerialDescriptor {

    public final String serialName;
    public final PrimitiveKind kind;

    public PrimitiveDescriptor(String string, PrimitiveKind kind) {
        this.serialName = string;
        this.kind = kind;
    }

    @Override
    public String getSerialName() {
        return this.serialName;
    }

    @Override
    public PrimitiveKind getKind() {
        return this.kind;
    }

    /**
     * Always throws IllegalStateException. The Void return type lets callers use it where a value
     * is expected.
     */
    public final Void elementsUnsupported() {
        throw new IllegalStateException("Primitive descriptor does not have elements");
    }

    @Override
    public int getElementIndex(String string) {
        this.elementsUnsupported();
        // Never reached, because elementsUnsupported always throws; this line ends the method
        // without needing a return value.
        throw new KotlinNothingValueException();
    }

    @Override
    public String getElementName(int n) {
        this.elementsUnsupported();
        throw new KotlinNothingValueException();
    }

    @Override
    public List getAnnotations() {
        return SerialDescriptor.DefaultImpls.getAnnotations(this);
    }

    @Override
    public List getElementAnnotations(int n) {
        this.elementsUnsupported();
        throw new KotlinNothingValueException();
    }

    @Override
    public SerialDescriptor getElementDescriptor(int n) {
        this.elementsUnsupported();
        throw new KotlinNothingValueException();
    }

    @Override
    public boolean isElementOptional(int n) {
        this.elementsUnsupported();
        throw new KotlinNothingValueException();
    }

    @Override
    public int getElementsCount() {
        // Returns 0 rather than throwing, so callers that loop over the elements simply do
        // nothing.
        return 0;
    }

    @Override
    public boolean isNullable() {
        return SerialDescriptor.DefaultImpls.isNullable(this);
    }

    @Override
    public boolean isInline() {
        return SerialDescriptor.DefaultImpls.isInline(this);
    }

    @Override
    public String toString() {
        return "PrimitiveDescriptor(" + this.getSerialName() + ")";
    }
}
