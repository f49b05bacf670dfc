/*
 * Abstract one-argument Kotlin function type whose subclasses also supply handleError for a
 * Throwable.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public abstract class ErrorCallback2 implements Function1 {
   public abstract void handleError(Throwable e);
}
