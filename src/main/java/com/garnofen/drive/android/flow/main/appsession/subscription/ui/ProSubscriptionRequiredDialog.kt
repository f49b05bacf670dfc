/*
 * Shows a Material alert dialog telling the user a feature needs a Pro subscription, offering an
 * upgrade button and a cancel button. The caller owns visibility through the passed MutableState.
 * The dialog never reads that state and only writes false to it, on dismissal, on cancel, or after
 * the upgrade callback. Callers must therefore compose it only while the state is true.
 */
package com.garnofen.drive.android.flow.main.appsession.subscription.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.dialog.SrAlertDialog
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

internal object ProSubscriptionRequiredDialog {
    /**
     * The title default is resolved during composition, because stringResource is itself
     * composable. The message has no default and must be supplied.
     */
    @Composable
    fun FeatureUnavailableDialog(
        isDialogShowing: MutableState<Boolean>,
        message: String,
        title: String = stringResource(id = R.string.subscription_proOnly_title),
        onUpgradeClickListener: () -> Unit,
    ) {
        // Tapping outside or pressing back lands here, closing the dialog without calling the
        // upgrade listener.
        AlertDialog(
            onDismissRequest = {
                isDialogShowing.value = false
            },
            buttons = {
                Column(
                    modifier = Modifier.padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = 16.dp,
                    ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The listener runs before the state is cleared, so while it handles the
                    // upgrade the dialog is still marked as showing.
                    Button(
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = GarnoFenAppTheme.colors.secondary,
                        ),
                        onClick = {
                            onUpgradeClickListener()
                            isDialogShowing.value = false
                        },
                    ) {
                        Text(text = stringResource(id = R.string.subscription_proOnly_findOutMore))
                    }
                    // Cancel only hides the dialog, and its grey text keeps it visually secondary
                    // to the upgrade button.
                    TextButton(
                        onClick = {
                            isDialogShowing.value = false
                        },
                    ) {
                        Text(
                            text = stringResource(id = R.string.cancel),
                            color = Color.Gray,
                        )
                    }
                }
            },
            title = {
                SrAlertDialog.Title(text = title, icon = R.drawable.ic_pro_verified)
            },
            text = {
                SrAlertDialog.Message(message = message)
            },
        )
    }
}
