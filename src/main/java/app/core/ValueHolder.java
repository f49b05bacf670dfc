package app.core;

/**
 * Modifier node that holds a mutable value and hands itself back from apply.
 */
public final class ValueHolder extends androidx.compose.ui.b.c implements ValueModifier, ValueProvider2 {
    public Object value;

    public ValueHolder(Object obj) {
        this.value = obj;
    }

    @Override
    public Object apply(Density density, Object obj) {
        return this;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    public void setValue(Object obj) {
        this.value = obj;
    }
}
