/*
 * Creates a ConfirmCountryDialog and sets its prompt right after construction. The companion holds
 * one shared factory that callers can reuse.
 */
package app.core

import androidx.fragment.app.DialogFragment

/**
 * Makes the dialog that [CountryConfirmPrompt] shows: the country picker of [ConfirmCountryDialog].
 */
class CountryDialogFactory {
    fun create(prompt: CountryConfirmPrompt): DialogFragment = ConfirmCountryDialog().also { it.prompt = prompt }

    companion object {
        val factory = CountryDialogFactory()
    }
}
