/*
 * Supplies a value from ListFactory on every createValue call, exposed through one shared
 * instance.
 */
package app.core;

import java.util.List;

public final class EmptyListProvider implements ValueSupplier {
    public static final EmptyListProvider instance = new EmptyListProvider();

    @Override
    public final Object createValue() {
        List providers = ProviderRegistry.providers;
        return ListFactory.create();
    }
}
