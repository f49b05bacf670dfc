package app.core

/**
 * A profile setting that is switched on with a value or off (isEnabled, value): the picker's
 * OptionalValue, as ProfileUpdater hands it on.
 */
typealias ToggledValue<T> = OptionalValue<T>
