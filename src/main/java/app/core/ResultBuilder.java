package app.core;

/**
 * What ScopedActionBuilder.createSuccess/createFailure make: the value, bound to its builder, with
 * the flag set for a success and cleared for a failure.
 */
public final class ResultBuilder {
    public final ScopedActionBuilder builder;
    public final Object value;
    public final boolean success;

    public ResultBuilder(ScopedActionBuilder builder, Object value, boolean success) {
        this.builder = builder;
        this.value = value;
        this.success = success;
    }
}
