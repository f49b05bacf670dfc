/*
 * Abstract Closeable with no members of its own; subclasses supply close.
 */
package app.core;

import java.io.Closeable;

public abstract class ClosableResource implements Closeable {}
