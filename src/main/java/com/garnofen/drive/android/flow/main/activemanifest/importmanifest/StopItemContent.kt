/*
 * Builds the composable card for one importable stop. The card has a header with the stop number
 * and first address line, and the full address beside a selection checkbox. Below that come a
 * status chip with an optional styled note, then an edit button and a row of indicator icons.
 * Nothing in the card changes local state. Ticking the box goes to StopSelectionToggle and the
 * edit button goes to StopEditAction, and both route the stop id through the controller's
 * presenter.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.drive.activity.StopActivityComposer
import com.garnofen.drive.android.util.ui.UiUtils
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

import shared.StopStyles as MaStatusStyles
import app.core.ImportStopViewItem
import androidx.compose.ui.graphics.Color

/**
 * The checkbox reads isTickedForImport from the captured stop, so a toggle only shows once this is
 * called again with an updated stop item.
 */
internal fun stopItemContent(
	stop: ImportStopViewItem,
	controller: ImportManifestSelectStopsPageController
): @Composable () -> Unit = {
	Column(modifier = Modifier.padding(16.dp).fillMaxWidth()) {
		// Header: stop number and name
		Row(
			modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.CenterVertically
		) {
			Row(verticalAlignment = Alignment.CenterVertically) {
				Text(
					"#" + stop.stopNumber,
					modifier = Modifier.padding(end = 8.dp),
					fontSize = 17.sp,
					fontWeight = FontWeight.Medium
				)
				Text(stop.addressLine1, fontSize = 17.sp, fontWeight = FontWeight.Medium)
			}
		}

		// Address and selection checkbox
		Row(
			modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
			verticalAlignment = Alignment.CenterVertically
		) {
			// Weight 1f gives the address all the width left after the checkbox, so a long address
			// wraps instead of pushing the checkbox out of the row.
			Text(
				stop.fullAddress,
				modifier = Modifier.weight(1f),
				color = Color(UiUtils.parseColor("6F6F6F").toULong())
			)
			// Size is applied before padding, so of the 48 dp slot the 16 dp start padding leaves
			// 32 dp for the box itself.
			Checkbox(
				checked = stop.isTickedForImport,
				onCheckedChange = StopSelectionToggle(controller, stop),
				modifier = Modifier.size(48.dp).padding(start = 16.dp),
				colors = CheckboxDefaults.colors(checkedColor = GarnoFenAppTheme.colors.primary)
			)
		}

		// Status chip and optional note
		Row(
			modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically
		) {
			StopActivityComposer.BasicMaStatusChip(stop.maStatusCode, false)
			// This 8 dp gap follows the chip even when no note is shown.
			Spacer(Modifier.width(8.dp))
			val maNote = stop.maStatusNote
			// A null, empty or whitespace-only note hides both the prefix and the note, while the
			// chip stays.
			if (!maNote.isNullOrBlank()) {
				val statusColors = MaStatusStyles.forStatus(stop.maStatusCode)
				val notePrefix = stringResource(R.string.maStatusCreator_note_prefix)
				// Rebuilt only when the note text changes, with the bold prefix and italic note
				// joined and no separator added here.
				val annotatedString = remember(maNote) {
					buildAnnotatedString {
						withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
							append(notePrefix)
						}
						withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
							append(maNote)
						}
					}
				}
				// Text colour is the accent colour of the style picked for this stop's status
				// code.
				Text(
					annotatedString,
					color = statusColors.accentColor,
					style = GarnoFenAppTheme.typography.body.small
				)
			}
		}

		Spacer(Modifier.height(16.dp))

		// Edit action and indicator icons
		Row(
			modifier = Modifier.fillMaxWidth(),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.CenterVertically
		) {
			// With SpaceBetween on the parent row, the edit button sits at the start and the icon
			// group at the end.
			Row(verticalAlignment = Alignment.CenterVertically) {
				SrForm.actionButton(
					stringResource(R.string.edit),
					onClickAction = StopEditAction(controller, stop)
				)
			}
			// Each icon brings its own spacer, so with no flags set this group is empty, and with
			// all four set it holds four spacers and four icons.
			Row(verticalAlignment = Alignment.CenterVertically) {
				val iconSpacing = 8.dp
				val iconSize = 20.dp
				val iconTint = Color(UiUtils.parseColor("B8B8B8").toULong())
				if (stop.timeConstraint.isSet) {
					Spacer(Modifier.padding(start = iconSpacing))
					Icon(painterResource(R.drawable.ic_time_lock), null, Modifier.size(iconSize), iconTint)
				}
				if (stop.isNotesSet) {
					Spacer(Modifier.padding(start = iconSpacing))
					Icon(painterResource(R.drawable.ic_notes_scroll), null, Modifier.size(iconSize), iconTint)
				}
				if (stop.isPhoneNumberSet) {
					Spacer(Modifier.padding(start = iconSpacing))
					Icon(painterResource(R.drawable.ic_fa_phone_square), null, Modifier.size(iconSize), iconTint)
				}
				// This icon uses the theme's success colour instead of the grey tint shared by the
				// other three icons.
				if (stop.isIncludedInManifest) {
					Spacer(Modifier.padding(start = iconSpacing))
					Icon(
						painterResource(R.drawable.ic_check_circle_black_24),
						null,
						Modifier.size(iconSize),
						GarnoFenAppTheme.colors.success
					)
				}
			}
		}
	}
}
