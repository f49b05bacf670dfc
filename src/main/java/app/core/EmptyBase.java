/*
 * Declares an abstract base class that has no fields or methods of its own.
 */
package app.core;

public abstract class EmptyBase {}
