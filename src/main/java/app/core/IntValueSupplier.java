/*
 * Singleton supplier that returns RuntimeInfo.getValue() cast to int and boxed as an Object.
 */
package app.core;

import java.util.List;

public final class IntValueSupplier implements ValueSupplier {
    public static final IntValueSupplier INSTANCE = new IntValueSupplier();

	@Override
    public final Object get() {
        List entries = SupplierRegistry.entries;
        return (int) RuntimeInfo.getValue();
    }

}
