/*
 * Supplies two single-argument functions, a primary one and a secondary one.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public interface FunctionProvider {
    Function1 getPrimaryFunction();

    Function1 getSecondaryFunction();
}
