/*
 * Single-method contract reporting whether something is ready.
 */
package app.core;

public interface ReadyCheck {
    boolean isReady();
}
