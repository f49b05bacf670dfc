/*
 * Single-method contract reporting whether something is currently enabled.
 */
package app.core;

public interface EnabledCheck {
    boolean isEnabled();
}
