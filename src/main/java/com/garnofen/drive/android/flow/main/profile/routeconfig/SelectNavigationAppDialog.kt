/*
 * Shows a dialog for choosing the preferred navigation app as a list of radio rows, and reports
 * the choice only when Done is pressed. One remembered MutableState holds the pending selection
 * and is shared by every NavAppRadioButton row, which both reads it and writes to it. When the
 * dialog enters composition, a LaunchedEffect asks NavigationAppManager to detect installed apps.
 * The rows then use its is...Installed() results to decide whether to show a Play Store button and
 * a warning under an app.
 */
package com.garnofen.drive.android.flow.main.profile.routeconfig

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.PlayStoreLauncher
import app.core.rememberWeakContext as androidLocalContext
import com.garnofen.drive.R
import com.garnofen.drive.android.location.navigation.NavigationApp
import com.garnofen.drive.android.location.navigation.NavigationAppManager
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrFormDialog
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

@Composable
fun SelectNavigationAppDialog(
    initialNavAppCode: NavigationApp,
    onValueChange: (NavigationApp) -> Unit,
    onDismiss: () -> Unit,
) {
    // Starts at initialNavAppCode and survives recomposition; edits stay local until Done calls
    // onValueChange.
    val currentSelectedAppCode = remember {
        mutableStateOf<NavigationApp?>(
            initialNavAppCode
        )
    }

    // Refresh installed apps when dialog is shown
    val weakContext = androidLocalContext()
    // The Unit key runs detection once each time the dialog enters composition; if the weak
    // context has already been cleared, detection is skipped.
    LaunchedEffect(Unit) {
        weakContext.get()?.let { NavigationAppManager.detectInstalledApps(it) }
    }

    // Back goes straight to onDismiss without calling onValueChange, so any pending selection is
    // dropped.
    SrFormDialog.DialogScaffold(
        onBack = onDismiss,
        cancellable = true,
        content = {
            SrFormDialog.DialogTitle(stringResource(R.string.preferred_navigation_app_label))
            NavAppRadioButton(
                currentSelectedAppCode,
                NavigationApp.SYSTEM_DEFAULT,
                R.string.nav_app_no_preference,
                true
            )
            SrForm.innerItemSpacer()
            NavAppRadioButton(
                currentSelectedAppCode,
                NavigationApp.GOOGLE_MAPS,
                R.string.nav_app_google_maps,
                true
            )
            SrForm.innerItemSpacer()
            NavAppRadioButton(
                currentSelectedAppCode,
                NavigationApp.WAZE,
                R.string.nav_app_waze,
                NavigationAppManager.isWazeInstalled()
            )
            SrForm.innerItemSpacer()
            NavAppRadioButton(
                currentSelectedAppCode,
                NavigationApp.SYGIC,
                R.string.nav_app_sygic,
                NavigationAppManager.isSygicInstalled()
            )
            SrForm.innerItemSpacer()
            NavAppRadioButton(
                currentSelectedAppCode,
                NavigationApp.HERE,
                R.string.nav_app_here,
                NavigationAppManager.isHereInstalled()
            )
            SrForm.innerItemSpacer()
            NavAppRadioButton(
                currentSelectedAppCode,
                NavigationApp.PETAL,
                R.string.nav_app_petal,
                NavigationAppManager.isPetalInstalled()
            )
            SrForm.innerItemSpacer()
            NavAppRadioButton(
                currentSelectedAppCode,
                NavigationApp.TOM_TOM_GO,
                R.string.nav_app_tom_tom_go,
                NavigationAppManager.isTomTomGoInstalled()
            )
            SrForm.interSectionSpacer()
            SrForm.doneButton {
                // The state is typed nullable, so a null selection is reported as SYSTEM_DEFAULT;
                // the value is reported before the dialog is dismissed.
                val selectedApp = currentSelectedAppCode.value
                onValueChange(selectedApp ?: NavigationApp.SYSTEM_DEFAULT)
                onDismiss()
            }
        }
    )
}

/**
 * Every row receives the same MutableState, so selecting one row overwrites the shared value and
 * all other rows show as unselected. The SYSTEM_DEFAULT and GOOGLE_MAPS rows are always passed
 * true for isAppInstalled, so they never show the extra content.
 */
@Composable
private fun NavAppRadioButton(
    currentSelectedApp: MutableState<NavigationApp?>,
    navigationApp: NavigationApp,
    displayName: Int,
    isAppInstalled: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(
            selected = currentSelectedApp.value == navigationApp,
            onClick = { currentSelectedApp.value = navigationApp }
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Tapping the label selects the row, the same way the radio button does.
        SrForm.inputFieldDescription(
            stringResource(displayName)
        ) {
            currentSelectedApp.value = navigationApp
        }
    }
    // An app that is not installed can still be selected; it only gets the extra row below.
    if (!isAppInstalled) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Indents the extra content so it sits under the label rather than under the radio
            // button.
            Spacer(modifier = Modifier.width(54.dp))
            Column {
                // The Get App button appears only when the app has a non-null packageName.
                navigationApp.packageName?.let {
                    val weakLocalContext = androidLocalContext()
                    Button(
                        onClick = {
                            weakLocalContext.get()?.let {
                                // If the context has been released, the click does nothing.
                                PlayStoreLauncher.navigateToPlayStore(
                                    it,
                                    navigationApp.packageName
                                )
                            }
                        },
                        content = {
                            Text(text = "Get App")
                        }
                    )
                }
                // The warning shows only while this uninstalled app is the pending selection, so
                // it disappears when another row is chosen.
                if (currentSelectedApp.value == navigationApp) {
                    Text(
                        text = stringResource(R.string.preferredNavigationApp_selectedButNotInstalled),
                        color = GarnoFenAppTheme.colors.error,
                        style = GarnoFenAppTheme.typography.headline.small
                    )
                }
            }
        }
    }
}
