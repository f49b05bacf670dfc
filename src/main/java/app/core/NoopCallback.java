/*
 * Empty final class marking a callback that does nothing.
 */
package app.core;

public final class NoopCallback implements CallbackMarker {
}
