/*
 * Singleton supplier whose get returns the current service version, narrowed to int and boxed as
 * an Integer.
 */
package app.core;

import java.util.List;

public final class DefaultVersionSupplier implements ValueSupplier {
    public static final DefaultVersionSupplier INSTANCE = new DefaultVersionSupplier();

    @Override
    public final Object get() {
        List flags = VersionFlags.ALL;
        return Integer.valueOf((int) ServiceVersion.current());
    }
}
