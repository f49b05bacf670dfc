/*
 * One helper that divides by n rather than n - 1.
 */
package core

import kotlin.math.sqrt

/**
 * Descriptive statistics over plain numbers.
 */
object Statistics {
    /**
     * Population standard deviation: the square root of the mean squared distance from the mean.
     * NaN for no values.
     */
    fun standardDeviation(values: Collection<Double>): Double {
        val mean = values.average()
        // Example: 2, 4, 4, 4, 5, 5, 7, 9 have mean 5 and squared distances summing to 32, so 32 /
        // 8 = 4 and the result is 2.
        return sqrt(values.sumOf { (it - mean) * (it - mean) } / values.size)
    }
}
