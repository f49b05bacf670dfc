/*
 * Adapts a two-argument function into a RangeSource. Readiness is the flag fixed at construction,
 * and createRange converts both long endpoints with PackedSize.fromLong before calling the
 * function and casting its result.
 */
package app.core;

import kotlin.jvm.functions.Function2;

public final class BinaryFunctionAdapter implements RangeSource {
    public final boolean enabled;
    public final Function2 combiner;

    public BinaryFunctionAdapter(boolean enabled, Function2 combiner) {
        this.enabled = enabled;
        this.combiner = combiner;
    }

    @Override
    public boolean isReady() {
        return this.enabled;
    }

    @Override
    public AnimationSpec4 createRange(long from, long to) {
        return (AnimationSpec4) this.combiner.invoke(PackedSize.fromLong(from), PackedSize.fromLong(to));
    }
}
