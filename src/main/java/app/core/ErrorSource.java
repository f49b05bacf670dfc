/*
 * Lets code read the throwable without knowing the concrete failure type.
 */
package app.core;

/**
 * Anything that carries the throwable behind a failed call.
 */
public interface ErrorSource {
    Throwable getThrowable();
}
