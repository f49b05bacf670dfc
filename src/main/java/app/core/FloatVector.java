/*
 * Fixed-size vector of boxed floats, zero-filled on creation, offering a dot product and the
 * Euclidean norm.
 */
package app.core;

public final class FloatVector {
    public final Float[] values;
    public final int size;

    public FloatVector(int size) {
        int next;
        this.size = size;
        this.values = new Float[size];
        int index = 0;
        // Size 0 returns here with an empty array. Otherwise the loop below fills every slot with
        // 0.
        if (size <= 0) {
            return;
        }
        do {
            next = index + 1;
            this.values[index] = 0.0f;
            index = next;
        } while (next < size);
    }

    public final float norm() {
        // Square root of the vector's dot product with itself: [3, 4] gives 5.
        return (float) Math.sqrt(dot(this));
    }

    public final void set(int i, float f) {
        this.values[i] = f;
    }

    public final float dot(FloatVector other) {
        float result = 0.0f;
        int count = this.size;
        // Iterates over this vector's size, so other must have at least as many elements.
        for (int index = 0; index < count; index++) {
            result += get(index) * other.get(index);
        }
        return result;
    }

    public final float get(int i) {
        return this.values[i];
    }
}
