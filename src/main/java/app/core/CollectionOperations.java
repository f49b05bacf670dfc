/*
 * Abstract subtype of CollectionOperationsBase that adds no members of its own.
 */
package app.core;

public abstract class CollectionOperations extends CollectionOperationsBase {}
