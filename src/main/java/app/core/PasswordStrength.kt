package app.core

/**
 * How hard a password is to guess: [score] from 0 (weakest) to 4 (strongest).
 */
data class PasswordStrength(val score: Int) {
    fun score(): Int = score
}
