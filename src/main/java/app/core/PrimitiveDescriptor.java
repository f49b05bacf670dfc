package app.core;

import java.util.List;

import kotlin.KotlinNothingValueException;

import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * Descriptor with no child elements: the element count is zero and every element lookup throws
 * IllegalStateException.
 */
public final class PrimitiveDescriptor implements SerialDescriptor {

    public final String serialName;
    public final UiState kind;

    public PrimitiveDescriptor(String string, UiState kind) {
        this.serialName = string;
        this.kind = kind;
    }

    @Override
    public String a() {
        return this.serialName;
    }

    @Override
    public UiState getKind() {
        return this.kind;
    }

    /**
     * Declared Void but always throws, so it never returns a value.
     */
    public final Void elementsUnsupported() {
        throw new IllegalStateException("Primitive descriptor does not have elements");
    }

    @Override
    public int d(String string) {
        this.elementsUnsupported();
        // Unreachable; this throw only gives the method a return path.
        throw new KotlinNothingValueException();
    }

    @Override
    public String f(int n) {
        this.elementsUnsupported();
        throw new KotlinNothingValueException();
    }

    @Override
    public List getAnnotations() {
        return SerialDescriptor.a.a(this);
    }

    @Override
    public List g(int n) {
        this.elementsUnsupported();
        throw new KotlinNothingValueException();
    }

    @Override
    public SerialDescriptor h(int n) {
        this.elementsUnsupported();
        throw new KotlinNothingValueException();
    }

    @Override
    public boolean i(int n) {
        this.elementsUnsupported();
        throw new KotlinNothingValueException();
    }

    /**
     * Zero elements, which is why every index-taking method throws.
     */
    @Override
    public int e() {
        return 0;
    }

    @Override
    public boolean c() {
        return SerialDescriptor.a.c(this);
    }

    @Override
    public boolean isInline() {
        return SerialDescriptor.a.b(this);
    }

    /**
     * Output is built from the serial name alone.
     */
    @Override
    public String toString() {
        return "PrimitiveDescriptor(" + this.a() + ")";
    }
}
