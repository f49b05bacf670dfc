/*
 * Keeps a Throwable-taking block in a public mutable field, so it can be swapped after
 * construction and read back through getBlock.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CancelHandlerHolder {
    public Function1<? super Throwable, Unit> block;

    public CancelHandlerHolder(Function1<? super Throwable, Unit> block) {
        this.block = block;
    }

    public final Function1<? super Throwable, Unit> getBlock() {
        return block;
    }
}
