package app.core;

import kotlin.InitializedLazyImpl;

/**
 * Helper functions for {@code Lazy} type.
 */
public abstract class LazyUtils extends kotlin.a {

    /**
     * The returned Lazy is already initialized, so nothing is computed later.
     */
    public static final Lazy lazyOf(Object value) {
        return new InitializedLazyImpl<>(value);
    }
}
