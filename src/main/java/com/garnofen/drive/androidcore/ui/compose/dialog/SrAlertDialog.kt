/*
 * Builds Compose Material alert dialogs: an error dialog with a single full-width button, and a
 * confirm dialog with a filled confirm button stacked above a gray cancel text button. Both
 * dialogs draw their title through WarningDialogTitle, which calls DialogTitle with the theme's
 * onPrimary color, and their body through WarningDialogMessage. The caller owns the visibility
 * flag, a MutableState<Boolean>. The dialogs only write it, never read it, so a dialog is visible
 * whenever it is composed and the caller must gate composition on the flag. Every close path sets
 * the flag to false and then calls the optional dismiss listener. The invoke overloads and the
 * Title/Message aliases forward to these builders with shorter parameter lists.
 */
package com.garnofen.drive.androidcore.ui.compose.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.ui.theme.srContentColor

/***********************************************
 *        The place for alert dialog types     *
 ***********************************************/
object SrAlertDialog {

    /**
     * Lays out one title row in which the icon tint and the text share the given color, so warning
     * and info titles differ only by the color passed in.
     */
    @Composable
    fun DialogTitle(
            title: String,
            titleIcon: Int?,
            color: Color
    ) {
        Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
        ) {
            // With a null titleIcon, neither the 24dp icon nor its 16dp gap is emitted, so the
            // text starts at the row's leading edge.
            titleIcon?.let {
                Icon(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = color
                )
                Spacer(modifier = Modifier.width(16.dp))
            }
            Text(
                    text = title,
                    color = color,
                    style = MaterialTheme.typography.h6
            )
        }
    }

    /**
     * Default parameter values are evaluated during composition, so stringResource can supply the
     * localized dismiss label. The dismiss button and the system dismiss request run the same two
     * steps, so the caller sees one behavior however the dialog closes.
     */
    @Composable
    fun ErrorAlertDialog(
            isDialogShowing: MutableState<Boolean>,
            title: String,
            message: String,
            titleIcon : Int? = R.drawable.ic_warning,
            buttonText: String = stringResource(R.string.dismiss),
            buttonIcon : Int? = null,
            onDismissListener: (() -> Unit)? = null
    ){
        // onDismissRequest fires on a back press or a tap outside the dialog; it clears the flag
        // before notifying the listener.
        AlertDialog(
                onDismissRequest = {
                    isDialogShowing.value = false
                    onDismissListener?.invoke()
                },
                title = {
                    WarningDialogTitle(
                        title = title,
                        titleIcon = titleIcon
                    )
                },
                text = {
                    WarningDialogMessage(message = message)
                },
                buttons = {
                    Column(
                            modifier = Modifier.padding(
                                    start = 16.dp,
                                    end = 16.dp,
                                    bottom = 16.dp
                            ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The button background is onPrimary, and the optional icon is tinted with
                        // srContentColor() of that same color so it contrasts with the fill.
                        Button(
                                modifier = Modifier.fillMaxWidth(),
                                colors = ButtonDefaults.buttonColors(
                                        backgroundColor = GarnoFenAppTheme.colors.onPrimary
                                ),
                                onClick = {
                                    isDialogShowing.value = false
                                    onDismissListener?.invoke()
                                }
                        ) {
                            // The 12dp icon and its 8dp gap appear only for a non-null resource
                            // id; otherwise the button shows text alone.
                            buttonIcon?.let {
                                Image(
                                    painter = painterResource(buttonIcon),
                                    contentDescription = null,
                                    modifier = Modifier.size(12.dp),
                                    colorFilter = ColorFilter.tint(GarnoFenAppTheme.colors.onPrimary.srContentColor())
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                            Text(text = buttonText)
                        }
                    }
                },
        )
    }

    /**
     * Unlike ErrorAlertDialog, isDialogShowing is nullable here; when it is null, the ?. writes
     * are skipped and the caller must hide the dialog from its own callbacks.
     */
    @Composable
    fun ConfirmActionWarningDialog(
            title: String,
            message: String,
            confirmButtonText: String,
            onConfirmClick: () -> Unit,
            confirmButtonIcon: Int? = null,
            cancelButtonText: String = stringResource(R.string.cancel),
            onCancelClick: (() -> Unit)? = null,
            titleIcon: Int? = R.drawable.ic_warning,
            // Dialog state
            isDialogShowing: MutableState<Boolean>? = null,
            onDismissListener: (() -> Unit)? = null,

            ) {
        AlertDialog(
                onDismissRequest = {
                    isDialogShowing?.value = false
                    onDismissListener?.invoke()
                },
                title = {
                    // Dialog Title
                    WarningDialogTitle(
                        title = title,
                        titleIcon = titleIcon
                    )
                },
                text = {
                    // Dialog Content
                    WarningDialogMessage(message = message)
                },
                buttons = {
                    // Dialog Buttons
                    Column(
                            modifier = Modifier.padding(
                                    start = 16.dp,
                                    end = 16.dp,
                                    bottom = 16.dp
                            ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // On confirm the order is: clear the flag, run onConfirmClick, then
                        // onDismissListener, so the dismiss listener always runs last, after the
                        // confirm action.
                        Button(
                                modifier = Modifier.fillMaxWidth(),
                                colors = ButtonDefaults.buttonColors(
                                        backgroundColor = GarnoFenAppTheme.colors.onPrimary
                                ),
                                onClick = {
                                    isDialogShowing?.value = false
                                    onConfirmClick()
                                    onDismissListener?.invoke()
                                }
                        ) {
                            confirmButtonIcon?.let {
                                Image(
                                    painter = painterResource(confirmButtonIcon),
                                    contentDescription = null,
                                    modifier = Modifier.size(12.dp),
                                    colorFilter = ColorFilter.tint(GarnoFenAppTheme.colors.onPrimary.srContentColor())
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                            Text(text = confirmButtonText)
                        }

                        // Adds an 8dp vertical gap between the filled confirm button and the
                        // cancel text button below it in the column.
                        Spacer(modifier = Modifier.height(8.dp))

                        // onCancelClick is optional; with null, cancel only clears the flag and
                        // calls the dismiss listener, the same as a tap outside the dialog.
                        TextButton(
                                onClick = {
                                    isDialogShowing?.value = false
                                    onCancelClick?.invoke()
                                    onDismissListener?.invoke()
                                }
                        ) {
                            Text(
                                    text = cancelButtonText,
                                    color = Color.Gray
                            )
                        }
                    }
                },
        )
    }

    /**
     * The warning style is just DialogTitle in the theme's onPrimary color, the same color the
     * dialogs use for their main button background.
     */
    @Composable
    fun WarningDialogTitle(
            title: String,
            titleIcon: Int?,
    ){
        DialogTitle(title, titleIcon, GarnoFenAppTheme.colors.onPrimary)
    }

    /**
     * The 8dp top spacer separates the message from the title slot; the Row makes the text take
     * the full dialog width.
     */
    @Composable
    fun WarningDialogMessage(
            message: String
    ){
        Column(
                verticalArrangement = Arrangement.Top
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                    modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                        text = message,
                        style = MaterialTheme.typography.subtitle1
                )
            }
        }
    }

    /**
     * The info style uses actionColor instead of onPrimary; in this object it is reached only
     * through Title.
     */
    @Composable
    fun InfoDialogTitle(
            title: String,
            titleIcon: Int?
    ){
        DialogTitle(title, titleIcon, GarnoFenAppTheme.colors.actionColor)
    }

    /**
     * Shorthand for an info-colored title; the icon defaults to null, so by default no icon or gap
     * is drawn.
     */
    @Composable
    fun Title(text: String, icon: Int? = null) = InfoDialogTitle(text, icon)

    /**
     * Alias for the warning message layout, which has no color of its own, so the same body serves
     * both dialog styles.
     */
    @Composable
    fun Message(message: String) = WarningDialogMessage(message)

    /**
     * Lets callers write SrAlertDialog(...) directly: body maps to message, the cancel label
     * defaults to the localized cancel string, and the title keeps the warning icon.
     */
    @Composable
    operator fun invoke(
            title: String,
            body: String,
            positiveButtonText: String,
            onPositiveButtonClick: () -> Unit,
            dismissibleState: MutableState<Boolean>
    ) = ConfirmActionWarningDialog(title, body, positiveButtonText, onPositiveButtonClick, isDialogShowing = dismissibleState)

    /**
     * Same target with the state first and an explicit negative label; no cancel callback is
     * passed, so the negative button only closes the dialog.
     */
    @Composable
    operator fun invoke(
            show: MutableState<Boolean>,
            title: String,
            text: String,
            positiveButtonText: String,
            negativeButtonText: String,
            onPositiveClicked: () -> Unit
    ) = ConfirmActionWarningDialog(title, text, positiveButtonText, onPositiveClicked,
            cancelButtonText = negativeButtonText, isDialogShowing = show)
}
