package com.garnofen.drive.mpp.util

/**
 * Represents a ternary value for logic purposes
 */
enum class Ternary(val intValue: Int) {

    /**
     * Represents a yes value
     */
    YES(1),

    /**
     * Represents a neutral value (neither yes nor no)
     */
    NEUTRAL(0),

    /**
     * Represents a no value
     */
    NO(-1);

    /**
     * Aliases return the same enum instances, so equality and intValue match the originals.
     */
    companion object {
        // Aliases of the values above
        val HIGH = YES

        val ZERO = NEUTRAL

        val LOW = NO

        /**
         * POSITIVE resolves to YES through HIGH, with intValue 1.
         */
        val POSITIVE = HIGH

        val NEGATIVE = LOW
    }
}
