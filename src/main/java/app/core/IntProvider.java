/*
 * Singleton supplier that, on each call, returns RuntimeInfo.currentValue cast to int and boxed as
 * an Integer.
 */
package app.core;

import java.util.List;

public final class IntProvider implements ValueSupplier {
    public final static IntProvider INSTANCE = new IntProvider();

    @Override
    public final Object get() {
        List list = ProcessConfig.entries;
        return Integer.valueOf((int) RuntimeInfo.currentValue());
    }
}
