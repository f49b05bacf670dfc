/*
 * Builds the Compose edit-profile screen and holds its state: email, names, a primary country, a
 * list of additional countries and the app language. An outside caller pushes EditProfileState
 * into updateFromState, which fills the Compose state fields that the form reads. Name edits and
 * country changes go to CountryRepository as soon as they happen, so the back and done buttons
 * only pop the navigator. One CountryCodePicker serves both the primary country and the additional
 * countries. isUpdatingPicker, set just before the picker's dialog opens, decides which of the two
 * a selection updates. A language change is saved and applied only through the restart button.
 */
package com.garnofen.drive.android.flow.main.profile.editprofile

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.hbb20.CountryCodePicker
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.profile.router.DriverProfileSceneNavigator
import com.garnofen.drive.androidcore.ui.compose.widget.SrSpaceBDRow
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.location.model.CountryCodes
import com.garnofen.drive.mpp.location.model.NaturalLanguage
import app.core.CountryRepository
import app.core.EditProfileState
import app.core.SecondaryCountry
import app.core.FlagResolver
import app.core.LocaleHelper
import app.core.ProfileStatus
import app.core.WeakContext
import app.core.rememberWeakContext
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Owns all screen state. The Compose state fields trigger recomposition when they change, and the
 * atomic fields hold values that are only read when needed.
 */
class EditProfilePageComposer(
    private val repository: CountryRepository,
    private val navigator: DriverProfileSceneNavigator
) {
    private val countryPicker = mutableStateOf<CountryCodePicker?>(null)
    private val email = mutableStateOf("")
    private val firstName = mutableStateOf("")
    private val lastName = mutableStateOf("")
    /**
     * This is not Compose state. The screen redraws through primaryCountryName and primaryFlag,
     * which are always set together with it.
     */
    private val primaryCountry = AtomicReference<Country?>(null)
    private val primaryCountryName = mutableStateOf<String?>(null)
    private val primaryFlag = mutableStateOf<Int?>(null)
    // true while the picker selects the primary country, false while it adds an additional one
    private val isUpdatingPicker = AtomicBoolean(true)
    private val secondaryCountries = mutableStateListOf<SecondaryCountry>()
    private val lang = mutableStateOf(NaturalLanguage.ENGLISH)
    /**
     * Language code detected at launch. lang moves away from it when the user picks another
     * language, and that difference is what shows the restart note.
     */
    private val bcp47 = mutableStateOf(NaturalLanguage.ENGLISH.code)
    private val showLangPicker = mutableStateOf(false)
    private val profileStatus = mutableStateOf(ProfileStatus.initial())

    @Composable
    fun EditProfilePage() {
        BackHandler { navigateBack() }
        // The picker is built during composition, with the current context, only while none
        // exists. After that it is kept in state and reused for every dialog.
        if (countryPicker.value == null) createCountryPicker(LocalContext.current)
        val weakContext = rememberWeakContext()
        // Runs once when the page enters composition. Nothing changes if the weak context is
        // already gone. Setting lang and bcp47 to the same detected value keeps the restart note
        // hidden at the start.
        LaunchedEffect(Unit) {
            weakContext.get()?.let {
                val detected = LocaleHelper.detect(ctx = it)
                lang.value = detected
                bcp47.value = detected.code
            }
        }
        // The dialog changes only lang, not bcp47. For example, if English was detected and the
        // user picks another language, the two codes differ and the restart note appears.
        if (showLangPicker.value) LanguageSelectionDialog(
            selectedLanguage = lang.value,
            onLanguageSelectedListener = { lang.value = it },
            onDismiss = { showLangPicker.value = false }
        )
        Scaffold { SrForm.pageContainer { PageContent() } }
    }

    /**
     * Both the back and done buttons only navigate back. Name edits are already sent to the
     * repository on each keystroke, so nothing is left to save.
     */
    @Composable
    private fun PageContent() =
        SrForm.formScaffold(
            title = {
                SrForm.backButton(onBackAction = { navigateBack() })
                SrForm.pageTitle(title = stringResource(R.string.editProfile_pageTitle))
            },
            scrollableContent = { scrollableFormContent() },
            doneButton = {
                SrForm.doneButton(onDoneAction = { navigateBack() })
            }
        )

    /**
     * The listener is attached before any selection, so every later change goes through
     * onPickerCountryChanged. If a primary country is already known, the picker starts on it.
     */
    private fun createCountryPicker(context: Context) = CountryCodePicker(context).apply {
        setOnCountryChangeListener { onPickerCountryChanged(this) }
        primaryCountry.get()?.alpha2?.let { setCountryForNameCode(it) }
    }.also { countryPicker.value = it }

    private fun LazyListScope.scrollableFormContent() {
        item(key = "email") {
            SrForm.inputLabel(label = stringResource(R.string.editProfile_email_label))
            SrForm.innerItemSpacer()
            SrForm.immutableSingleLineInputBox(value = email.value)
            SrForm.interSectionSpacer()
        }

        item(key = "firstName") {
            SrForm.inputLabel(label = stringResource(R.string.firstName_label))
            SrForm.innerItemSpacer()
            SrForm.singleLineInputBox(
                value = firstName.value,
                onValueChange = {
                    firstName.value = it
                    repository.updateFirstName(it)
                }
            )
            SrForm.interSectionSpacer()
        }

        item(key = "lastName") {
            SrForm.inputLabel(label = stringResource(R.string.lastName_label))
            SrForm.innerItemSpacer()
            SrForm.singleLineInputBox(
                value = lastName.value,
                onValueChange = {
                    lastName.value = it
                    repository.updateLastName(it)
                }
            )
            SrForm.interSectionSpacer()
        }

        item(key = "country") {
            SrForm.inputLabel(label = stringResource(R.string.editProfile_primaryCountry_label))
            SrForm.innerItemSpacer()
            SrForm.inputFieldDescription(text = stringResource(R.string.editProfile_primaryCountry_description))
            SrForm.innerItemSpacer()
            // Shows an empty string until a primary country name is known. The flag image appears
            // only once primaryFlag holds a resource id.
            SrForm.clickableInputBox(
                value = primaryCountryName.value ?: "",
                leadingIcon = {
                    primaryFlag.value?.let { flag ->
                        Image(
                            painter = painterResource(id = flag),
                            contentDescription = null,
                            modifier = Modifier.size(48.dp),
                            contentScale = ContentScale.Fit
                        )
                    }
                },
                onClick = { openPicker() }
            )
            SrForm.interSectionSpacer()
        }

        item(key = "additionalCountry") {
            SrForm.inputLabel(label = stringResource(R.string.editProfile_additionalCountry_label))
            SrForm.innerItemSpacer()
            SrForm.inputFieldDescription(text = stringResource(R.string.editProfile_additionalCountry_description))
            // If no primary country is set yet, the Ireland check runs on "GB".
            val country = primaryCountry.get()?.alpha2 ?: "GB"
            // The bold note appears only for an Irish primary country when no additional country
            // in the list is the United Kingdom. Adding the UK hides it.
            if (CountryCodes.isIreland(country) &&
                secondaryCountries.none { CountryCodes.isUnitedKingdom(it.country.alpha2) }
            ) {
                Spacer(modifier = Modifier.height(4.dp))
                SrForm.inputFieldDescription(
                    text = stringResource(R.string.editProfile_additionalCountry_northernIrelandNote),
                    textStyle = SrForm.captionTextStyle.copy(fontWeight = FontWeight.Bold)
                )
            }
            // One read-only row per additional country, each with a close button that removes it.
            secondaryCountries.forEach { secondaryCountry ->
                SrForm.innerItemSpacer()
                val flagResId = secondaryCountry.flagResId
                // A row gets no leading icon when FlagResolver found no resource for its flag
                // code.
                val leadingIcon: (@Composable () -> Unit)? = if (flagResId != null) {
                    {
                        Image(
                            painter = painterResource(id = flagResId),
                            contentDescription = null,
                            modifier = Modifier.size(48.dp),
                            contentScale = ContentScale.Fit
                        )
                    }
                } else null
                SrSpaceBDRow(
                    content = {
                        SrForm.immutableSingleLineInputBox(
                            value = secondaryCountry.country.name,
                            leadingIcon = leadingIcon
                        )
                    },
                    trailingActionIcon = {
                        IconButton(onClick = { refreshSecondaryCountries(country = secondaryCountry.country) }) {
                            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                        }
                    }
                )
            }
            SrForm.innerItemSpacer()
            // The add button is hidden once the list holds 4 or more countries. A state pushed
            // from outside can still supply more.
            if (secondaryCountries.size < 4) {
                SrForm.actionButton(
                    title = stringResource(R.string.editProfile_additionalCountry_addCountry),
                    onClickAction = { closePicker() }
                )
            }
            SrForm.interSectionSpacer()
        }

        item(key = "language") {
            SrForm.inputLabel(label = stringResource(R.string.editProfile_language_label))
            SrForm.innerItemSpacer()
            SrForm.clickableInputBox(value = lang.value.nativeName, onClick = { showLangPicker.value = true })
            // Appears only when the chosen language differs from the one detected at launch.
            if (bcp47.value != lang.value.code) {
                SrForm.innerItemSpacer()
                SrForm.inputFieldDescription(
                    text = stringResource(R.string.editProfile_language_restartAppMessage),
                    color = GarnoFenAppTheme.colors.warning
                )
                // The weak context is remembered here so that the click handler can reach a
                // Context without holding a strong reference to it.
                val weakContext = rememberWeakContext()
                SrForm.actionButton(
                    title = stringResource(R.string.restartApp),
                    onClickAction = { restartApp(weakContext) }
                )
            }
            SrForm.interSectionSpacer()
        }
    }

    private fun navigateBack() = navigator.popBack()
    /**
     * The same dialog as openPicker, preselected on the primary country. The only difference is
     * that the false flag sends the result to applyPickerCountry.
     */
    private fun closePicker() {
        isUpdatingPicker.set(false)
        countryPicker.value?.launchCountrySelectionDialog(primaryCountry.get()?.alpha2)
    }

    private fun openPicker() {
        isUpdatingPicker.set(true)
        countryPicker.value?.launchCountrySelectionDialog(primaryCountry.get()?.alpha2)
    }

    /**
     * The picker has a single listener, so the flag set by openPicker or closePicker before the
     * dialog opened decides where the selection goes.
     */
    private fun onPickerCountryChanged(picker: CountryCodePicker) =
        if (isUpdatingPicker.get()) onPickerCountrySelected(picker)
        else applyPickerCountry(picker)

    /**
     * Any exception is dropped by runCatching, so a failed selection leaves the rest of the state
     * as it was. The flag is replaced only by a positive resource id, otherwise the old flag
     * stays. The primary country becomes whatever the repository lookup returns.
     */
    private fun onPickerCountrySelected(picker: CountryCodePicker) {
        runCatching {
            picker.selectedCountryFlagResourceId.takeIf { it > 0 }
                ?.let { primaryFlag.value = it }
            primaryCountryName.value = picker.selectedCountryName
            primaryCountry.set(repository.findCountry(picker.selectedCountryNameCode))
        }
    }

    /**
     * The repository returns the full updated list, which replaces the shown one. If an exception
     * occurs, it is dropped and the list stays unchanged.
     */
    private fun applyPickerCountry(picker: CountryCodePicker) {
        runCatching {
            setSecondaryCountries(
                countries = repository.addSecondaryCountry(picker.selectedCountryNameCode)
            )
        }
    }

    fun updateFromState(state: EditProfileState) {
        // Example: sourceKey starts as "NOT_SET". The first state with key "a" returns "NOT_SET"
        // from getAndSet, so the fields load. A later state with "a" returns "a", so the fields
        // are skipped and in-progress name edits are not overwritten.
        if (sourceKey.getAndSet(state.sourceKey) != state.sourceKey) {
            email.value = state.email
            firstName.value = state.firstName
            lastName.value = state.lastName
            primaryCountry.set(state.primaryCountry)
            primaryCountryName.value = state.primaryCountry.name
            primaryFlag.value = FlagResolver.resolve(state.primaryCountry.flagCode)
        }
        // Unlike the fields above, additional countries and status are applied on every update.
        setSecondaryCountries(state.secondaryCountries)
        profileStatus.value = state.profileStatus
    }

    /**
     * The new rows, with flags already resolved, are built before the list is cleared, so the list
     * is only emptied once its replacement is ready.
     */
    private fun setSecondaryCountries(countries: List<Country>) {
        val newItems = countries.map { country ->
            SecondaryCountry(country, FlagResolver.resolve(country.flagCode))
        }
        secondaryCountries.clear()
        secondaryCountries.addAll(newItems)
    }

    /**
     * The repository removes the country by its alpha-2 code and returns the remaining list, which
     * replaces the shown one.
     */
    private fun refreshSecondaryCountries(country: Country) =
        setSecondaryCountries(countries = repository.removeSecondaryCountry(country.alpha2))

    // Key of the last applied state; the editable fields are only reloaded when it changes
    private val sourceKey: AtomicReference<String> = AtomicReference("NOT_SET")
    /**
     * If the context is gone, the method returns before saving anything. Otherwise the language is
     * stored in the repository, saved through LocaleHelper and then applied to the context, in
     * that order.
     */
    private fun restartApp(weakContext: WeakContext) {
        val newLang = lang.value
        val context = weakContext.get() ?: return
        repository.updateLanguage(newLang)
        LocaleHelper.saveLanguage(context, newLang)
        LocaleHelper.applyLanguage(context, newLang)
    }
}

// A country's name as the page shows it (the picker's names are English too) and the code its
// flag is found by.
private val Country.name: String
    get() = displayNameEn

/**
 * Both updateFromState and setSecondaryCountries resolve flags through this code, so primary and
 * additional countries get their flags the same way.
 */
private val Country.flagCode: String
    get() = alpha2
