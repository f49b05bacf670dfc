/*
 * Exposes the picked hour, minute and second of the day.
 */
package app.core

/**
 * A time of day as the time picker reads it, ordered by second of day.
 */
interface TimeWidgetValue : Comparable<TimeWidgetValue> {
    val hour: Int
    val minute: Int
    val secondOfDay: Int
}
