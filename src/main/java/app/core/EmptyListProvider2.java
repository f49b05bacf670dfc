package app.core;

import java.util.List;

public final class EmptyListProvider2 implements ValueSupplier {

    public static final EmptyListProvider2 INSTANCE = new EmptyListProvider2();

    @Override
    public final Object get() {
        // Reads the shared list; the value itself is not used here.
        List entries = ProcessConfig.entries;
        // Result comes only from DefaultValues.create(), whatever the shared list holds.
        return DefaultValues.create();
    }
}
