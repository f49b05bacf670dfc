/*
 * Empty abstract base class declaring no fields, constructors or methods.
 */
package app.core;

public abstract class AbstractHolder {}
