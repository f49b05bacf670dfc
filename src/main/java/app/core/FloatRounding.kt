package app.core

import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * The float rounded to the given number of decimal places, as text (Rect2.toString's edges):
 * 1.25f.round(1) is "1.3"; NaN and the infinities keep their own names.
 */
fun Float.round(digits: Int): String {
    if (isNaN() || isInfinite()) return toString()
    val places = digits.coerceAtLeast(0)
    val scale = 10.0.pow(places)
    val rounded = (this * scale).roundToLong() / scale
    return if (places > 0) rounded.toFloat().toString() else rounded.toLong().toString()
}
