/*
 * Holds a count limit and a debt limit, with defaults of 5 and 100 and a short custom string form.
 */
package app.core

data class GestratLimits(
    val maxCount: Int,
    val debtLimit: Long,
) {
    override fun toString(): String {
        return "GESTRAT(maxca=$maxCount, debeca=$debtLimit)"
    }

    companion object {
        fun createDefault(): GestratLimits {
            return GestratLimits(
                maxCount = 5,
                debtLimit = 100
            )
        }
    }
}
