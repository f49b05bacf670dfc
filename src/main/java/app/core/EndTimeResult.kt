package app.core

/**
 * A picker's result that may be empty (of/empty, .value): the same class as OptionalValue.
 */
typealias EndTimeResult<T> = OptionalValue<T>

/** The end time that follows from a pending activity (ItineraryObserver). */
fun <T> OptionalValue.Companion.fromActivity(activity: T): OptionalValue<T> = OptionalValue.of(activity)

/** No pending activity, so no end time. */
fun <T> OptionalValue.Companion.noEndTime(): OptionalValue<T> = OptionalValue.empty()

/** Nothing picked yet. */
fun <T> OptionalValue.Companion.initial(): OptionalValue<T> = OptionalValue.empty()
