package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base of ScopedActionBuilder: holds the action it was built with.
 */
public abstract class BaseRetryAction {
    public final Function0 impl;

    public BaseRetryAction(Function0 impl, DefaultConstructorMarker marker) {
        this.impl = impl;
    }
}
