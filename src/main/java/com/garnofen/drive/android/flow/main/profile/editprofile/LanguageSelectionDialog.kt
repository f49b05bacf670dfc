/*
 * Shows a dialog listing the languages from LocaleHelper.supportedSortedLanguages(), one row each
 * with a radio button, a flag image and the language's native name. The row whose code equals the
 * selected language's code is marked. Tapping a radio button reports that language through
 * onLanguageSelectedListener and then calls onDismiss, so the choice is delivered before the
 * dialog is asked to close. flagResourceFor supplies the flag drawable for each row.
 */
package com.garnofen.drive.android.flow.main.profile.editprofile

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.core.LocaleHelper

import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrFormDialog
import com.garnofen.drive.mpp.location.model.NaturalLanguage

@Composable
fun LanguageSelectionDialog(
    selectedLanguage: NaturalLanguage,
    onLanguageSelectedListener: (NaturalLanguage) -> Unit,
    onDismiss: () -> Unit
) {
    SrFormDialog.DialogScaffold(
        onDismissRequest = onDismiss,
        showCloseButton = true
    ) {
        // remember keeps the list for as long as the dialog stays composed, so it is fetched once
        // rather than on every recomposition.
        val languages = remember { LocaleHelper.supportedSortedLanguages() }
        languages.forEach { language ->
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                Surface {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Selection compares language codes, not instances. Only the radio button
                        // reacts to taps; the flag and text do not.
                        RadioButton(selected = (selectedLanguage.code == language.code), onClick = {
                            onLanguageSelectedListener(language)
                            onDismiss()
                        })

                        Spacer(modifier = Modifier.width(8.dp))

                        // Keyed on the code, so the lookup reruns only when the language in this
                        // slot changes.
                        val flagResource = remember(language.code) {
                            flagResourceFor(language)
                        }

                        // The native name follows the flag, so the image gets no description.
                        Image(
                            painter = painterResource(flagResource),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                        )

                        Spacer(modifier = Modifier.width(8.dp))

                        Text(text = language.nativeName)
                    }
                }
                // This 16 dp gap also follows the last row.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

@DrawableRes
internal fun flagResourceFor(language: NaturalLanguage): Int = when (language) {
    NaturalLanguage.ENGLISH -> R.drawable.flag_united_kingdom
    NaturalLanguage.GERMAN -> R.drawable.flag_germany
    NaturalLanguage.SPANISH -> R.drawable.flag_spain
    NaturalLanguage.FRENCH -> R.drawable.flag_france
    NaturalLanguage.POLISH -> R.drawable.flag_poland
    NaturalLanguage.ITALIAN -> R.drawable.flag_italy
    NaturalLanguage.DUTCH -> R.drawable.flag_netherlands
    NaturalLanguage.PORTUGUESE -> R.drawable.flag_portugal
    NaturalLanguage.ROMANIAN -> R.drawable.flag_romania
    NaturalLanguage.RUSSIAN -> R.drawable.flag_russian_federation
}
