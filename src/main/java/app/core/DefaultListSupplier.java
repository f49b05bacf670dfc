package app.core;

import java.util.List;

/**
 * Supplies the default flags through one shared instance.
 */
public final class DefaultListSupplier implements ValueSupplier {
    public static final DefaultListSupplier INSTANCE = new DefaultListSupplier();

    @Override
    public final Object get() {
        // Reading the list makes sure its holder class is initialized first.
        List flags = FlagRegistry.FLAGS;
        return DefaultFlags.get();
    }
}
