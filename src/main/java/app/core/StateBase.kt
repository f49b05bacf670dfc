/*
 * Gives subclasses a toString built from the class name and a hashCode that matches it.
 */
package app.core

/**
 * The base of [UiState]'s kinds: a kind carries no data, so it is named, compared and hashed by
 * its class alone.
 */
abstract class StateBase {
    /**
     * Anonymous classes have no simple name, so they print as StateBase.
     */
    override fun toString(): String = this::class.simpleName ?: "StateBase"

    /**
     * Two instances of the same class therefore hash alike.
     */
    override fun hashCode(): Int = toString().hashCode()
}
