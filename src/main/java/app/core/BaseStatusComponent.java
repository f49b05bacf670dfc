/*
 * Abstract subclass of StatusComponentBase that adds no members of its own.
 */
package app.core;

public abstract class BaseStatusComponent extends StatusComponentBase {
}
