package app.core;

import kotlin.jvm.functions.Function0;

public abstract class ScopedActionBuilder extends BaseRetryAction {

    public ScopedActionBuilder(
            Function0 impl
    ) {
        super(impl, null);
    }

    /**
     * Creates a {@link ResultBuilder} for the given value with its flag set.
     */
    public final ResultBuilder createSuccess(Object ctx) {
        // Success sets the flag and failure clears it; both are bound to this builder.
        ResultBuilder result = new ResultBuilder(this, ctx, true);
            return result;
    }

    /**
     * Creates a {@link ResultBuilder} for the given value with its flag cleared.
     */
    public final ResultBuilder createFailure(Object ctx) {
        ResultBuilder result = new ResultBuilder(this, ctx, false);
        return result;
    }
}
