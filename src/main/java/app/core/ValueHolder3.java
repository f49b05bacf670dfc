package app.core;

public abstract class ValueHolder3 implements ValueSupplier2 {
    public final Object value;

    /**
     * The value must be non-null. The count is always 1 and release does nothing.
     */
    public ValueHolder3(Object value) {
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public void release() {
    }

    @Override
    public Class getValueClass() {
        return this.value.getClass();
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
