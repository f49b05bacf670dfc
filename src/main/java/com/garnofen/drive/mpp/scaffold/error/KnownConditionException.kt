package com.garnofen.drive.mpp.scaffold.error

/**
 * Base class for known error conditions, identified by [flag].
 *
 * ```i Known conditions begin with 'KnownCondition::'```
 */
open class KnownConditionException(
    val flag: String,
    message: String? = null
) : RuntimeException(message) {

    /**
     * Renders as "KnownCondition::FLAG; message", with an empty tail when message is null.
     */
    override fun toString(): String {
        return "KnownCondition::$flag; ${message ?: ""}"
    }

    companion object {
        /**
         * Both factories set only the flag and leave message null.
         */
        fun expired(): KnownConditionException {
            return KnownConditionException("EXPIRED")
        }

        fun terminated(): KnownConditionException {
            return KnownConditionException("TERMINATED")
        }
    }
}
