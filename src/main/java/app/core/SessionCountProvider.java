/*
 * Singleton supplier returning RuntimeInfo's count narrowed to int and boxed.
 */
package app.core;

import java.util.List;

public final class SessionCountProvider implements ValueSupplier {
    public static final SessionCountProvider INSTANCE = new SessionCountProvider();

    @Override
    public final Object get() {
        List config = ProcessConfig.ENTRIES;
        return (int) RuntimeInfo.getCount();
    }
}
