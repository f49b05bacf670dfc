/*
 * An empty abstract class that declares no members.
 */
package app.core;

public abstract class TextPlaceholder {
}
