/*
 * Builds an alert dialog around a country picker that starts on the prompt's country. On confirm,
 * it turns the picked country into a Country and passes it to the prompt's saveCountry.
 */
package app.core

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garnofen.drive.R
import com.garnofen.drive.mpp.location.model.Country
import com.hbb20.CountryCodePicker

/**
 * Asks the driver to confirm the profile's country: a country picker set to it, and a confirm
 * button that saves the picked country through the prompt. The prompt is a plain field, so a
 * dialog that the system recreates only closes, and the prompt shows again at the next start.
 */
class ConfirmCountryDialog : DialogFragment() {

    var prompt: CountryConfirmPrompt? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val picker = CountryCodePicker(requireContext()).apply {
            setShowPhoneCode(false)
            showFullName(true)
            // With no prompt, the picker keeps its own default country.
            prompt?.let { setCountryForNameCode(it.getUserCountryCode()) }
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.confirmCountry_title)
            .setMessage(R.string.confirmCountry_message)
            .setView(picker)
            .setPositiveButton(R.string.confirm) { _, _ -> confirm(picker) }
            .create()
    }

    private fun confirm(picker: CountryCodePicker) {
        // Without a prompt, confirming saves nothing and the dialog just closes.
        val prompt = prompt ?: return
        val alpha2 = picker.selectedCountryNameCode
        // The Country takes the English name, the name in the picker's language, the alpha-2 code
        // and the code the prompt converts that alpha-2 code into.
        prompt.saveCountry(
            Country(picker.selectedCountryEnglishName, picker.selectedCountryName, alpha2, prompt.convertCountryCode(alpha2))
        )
    }
}
