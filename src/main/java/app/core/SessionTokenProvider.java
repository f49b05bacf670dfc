/*
 * Singleton supplier returning TokenConfig's value narrowed to int and boxed as an Integer.
 */
package app.core;

import java.util.List;

public final class SessionTokenProvider implements ValueSupplier {
    public static final SessionTokenProvider INSTANCE = new SessionTokenProvider();

    @Override
    public final Object get() {
        List config = ProcessConfig.ENTRIES;
        return (int) TokenConfig.getValue();
    }

}
