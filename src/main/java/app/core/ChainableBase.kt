/*
 * Abstract chainable type that must produce copies of itself.
 */
package app.core

sealed class ChainableBase : ChainableRoot(), ChainableContract {

    abstract fun copy(): ChainableBase
}
