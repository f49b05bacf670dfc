package app.core;

/**
 * Abstract root of the status components (BaseStatusComponent, ExtendedBase); it adds no members.
 */
public abstract class StatusComponentBase {
}
