/*
 * String resolver that always reports itself unavailable, and whose static _resolve always throws
 * SecurityException rather than returning a value.
 */
package app.core;

public final class DisabledStringResolver extends StringResolverBase {

    public DisabledStringResolver(ResolverConfig config) {
        super(config);
    }

    public static final String _resolve(String name, String defaultValue) {
        throw new SecurityException(
                "This implementation should not be used.");
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }
}
