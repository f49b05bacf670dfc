package app.core

/**
 * Helper to create and compare flag values.
 */
abstract class FlagValues {

    companion object {
        /**
         * Helper function to create flag value.
         */
        fun of(flag: Int): Int {
            // The value is returned unchanged, so a flag is a plain Int and any Int is accepted.
            return flag
        }

        /**
         * Get OFF flag value.
         */
        fun getFlagOff(): Int {
            return FLAG_OFF
        }

        /**
         * Get ON flag value.
         */
        fun getFlagOn(): Int {
            return FLAG_ON
        }

        /**
         * Declared after the getters but initialised when the companion loads, so the getters
         * never see an unset value.
         */
        private val FLAG_OFF: Int = Companion.of(0)

        private val FLAG_ON: Int = Companion.of(1)

        /**
         * Check if both flag are the same.
         */
        fun isSameFlag(flag: Int, compareFlag: Int): Boolean {
            // Plain Int equality, so any two equal ints count as the same flag, not only the ON
            // and OFF values.
            return flag == compareFlag
        }
    }
}
