/*
 * Read-only Set that is also an ItemCollection of the same element type.
 */
package app.core

interface ItemSet<out E> : Set<E>, ItemCollection<E>
