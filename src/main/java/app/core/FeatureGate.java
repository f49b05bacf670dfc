/*
 * Singleton holding a feature-flag provider built from DefaultFeatureFlagsProvider; get casts the
 * provider's value to FeatureFlags.
 */
package app.core;

public final class FeatureGate implements ValueProvider {
    public static final FeatureGate INSTANCE = new FeatureGate();
    public final ValueProvider flags;

    public FeatureGate() {
        ValueProvider provider = com.google.android.gms.internal.measurement.a0.b(new DefaultFeatureFlagsProvider());
        flags = com.google.android.gms.internal.measurement.a0.a(provider);
    }

    /**
     * Reads through the shared INSTANCE, so each call asks the provider for the current flags.
     */
    public static boolean isEnabled() {
        return INSTANCE.get().isEnabled();
    }

    @Override
    public final FeatureFlags get() {
        return (FeatureFlags) this.flags.get();
    }
}
