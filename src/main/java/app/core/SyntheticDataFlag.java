package app.core;

public final class SyntheticDataFlag implements SyntheticDataConfig {
    /**
     * Boolean flag in the measurement package that defaults to false.
     */
    public static final PhenotypeFlag FLAG = new FlagsBuilder(FlagSource.forPackage("com.google.android.gms.measurement"))
            .createBooleanFlag("measurement.collection.synthetic_data_mitigation", false);

    @Override
    public final boolean isEnabled() {
        // Unboxing throws if the flag yields null.
        return (Boolean) FLAG.getValue();
    }
}
