/*
 * The factory is the only way to get a checker, and it builds a new Zxcvbn on each call; check
 * keeps only the score from zxcvbn's measurement and drops the rest.
 */
package app.core

import com.nulabinc.zxcvbn.Zxcvbn

/**
 * Scores passwords with zxcvbn's guess estimate (0 to 4).
 */
class PasswordStrengthChecker private constructor(private val zxcvbn: Zxcvbn) {

    fun check(password: CharSequence): PasswordStrength = PasswordStrength(zxcvbn.measure(password).score)

    companion object {
        /** A checker with zxcvbn's default dictionaries and patterns. */
        @JvmStatic
        fun moderateStrengthChecker(): PasswordStrengthChecker = PasswordStrengthChecker(Zxcvbn())
    }
}
