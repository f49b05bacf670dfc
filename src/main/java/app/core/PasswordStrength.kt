/*
 * score() and progress() return the same stored score, and nothing here clamps it to the 0 to 4
 * range.
 */
package app.core

/**
 * How hard a password is to guess: [score] from 0 (weakest) to 4 (strongest).
 */
data class PasswordStrength(val score: Int) {
    fun score(): Int = score

    /** The strength bar's level (the bar runs from 0 to 4). */
    fun progress(): Int = score
}
