/*
 * Supplies a value from CollectionFactory on every createValue call, exposed through one shared
 * instance.
 */
package app.core;

import java.util.List;

public final class EmptyCollectionProvider implements ValueSupplier {
    public static final EmptyCollectionProvider instance = new EmptyCollectionProvider();

    @Override
    public final Object createValue() {
        List providers = ProviderRegistry.providers;
        return CollectionFactory.create();
    }
}
