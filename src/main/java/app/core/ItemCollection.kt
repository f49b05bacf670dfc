package app.core

/**
 * A read-only collection that can't be changed (kotlinx.collections.immutable's ImmutableCollection):
 * it adds nothing to Collection; ItemSet is its set form.
 */
interface ItemCollection<out E> : Collection<E>
