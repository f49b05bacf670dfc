/*
 * Renders an earliest and a latest commit-time field, each of which opens a Material time picker
 * through the router's fragment manager. A confirmed time passes through a validating callback.
 * That callback forwards it to the listener only if it does not cross the opposite bound in the
 * supplied TimeConstraint; otherwise it stores an error that shows as a row beneath the fields.
 * Clear buttons send null through the same callbacks. The fields read their text only from
 * timeConstraint, which this code never changes, so the caller must pass a new constraint for a
 * choice to appear.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import android.text.format.DateFormat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat

import com.garnofen.drive.R
import com.garnofen.drive.android.util.ui.UiUtils
import com.garnofen.drive.mpp.util.time.LocalTime

import core.FormTextFieldDefaults
import app.core.ChildFragmentRouter
import app.core.TimeConstraint
import app.core.TimeCommitLabels as UiTextEntities

/**
 * Holds the router that hosts the picker dialogs and the listener that receives accepted times;
 * the icon tint defaults to a colour parsed by UiUtils from a hex string.
 */
class TimeCommitFormElementController(
  private val fragmentHost: ChildFragmentRouter,
  private val listener: TimeCommitListener,
  private val iconTint: Color = Color(UiUtils.parseColor("B8B8B8").toULong())
) {

  /**
   * Called only after validation passes; a null argument means the user cleared that bound.
   */
  interface TimeCommitListener {
    fun onEarlyTimeChosen(time: LocalTime?)
    fun onLateTimeChosen(time: LocalTime?)
  }

  @Composable
  fun TimeCommitFormElement(timeConstraint: TimeConstraint?) {
    // Dialog
    val context = LocalContext.current
    // Tracks whether the time picker is showing; only written here
    var isDialogOpen by remember { mutableStateOf(false) }
    // Shared by both fields, so a valid choice or a clear in either field removes an error raised
    // by the other; remember keeps it across recompositions.
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // String Constants
    val invalidCommitTimeMessage = stringResource(R.string.time_commit_error_conflict)

    // Each call builds a new picker, preset to initialTime when given; the picker yields hour and
    // minute only, which become a LocalTime when the user confirms.
    fun showTimePicker(
      initialTime: LocalTime?,
      onTimeChosen: (LocalTime?) -> Unit
    ) {
      val builder = MaterialTimePicker.Builder()
      if (initialTime != null) {
        builder.setHour(initialTime.hour)
        builder.setMinute(initialTime.minute)
      }

      // Matches the clock style to the device's 12- or 24-hour setting.
      if (DateFormat.is24HourFormat(context))
        builder.setTimeFormat(TimeFormat.CLOCK_24H)
      else
        builder.setTimeFormat(TimeFormat.CLOCK_12H)

      val picker = builder.build()
      // The tag is the picker's own toString, so each shown instance gets its own fragment tag.
      picker.show(
        fragmentHost.fragmentManager,
        picker.toString()
      )

      isDialogOpen = true

      // onTimeChosen runs only on the positive button; dismissing without confirming sends nothing
      // and leaves the current values untouched.
      picker.addOnPositiveButtonClickListener {
        onTimeChosen(LocalTime.of(picker.hour, picker.minute))
      }
      picker.addOnDismissListener { isDialogOpen = false }
    }

    // Early time must not be after the latest allowed time
    val onEarlyTimeChosen: (LocalTime?) -> Unit = { time ->
      val latestTime = timeConstraint?.latestTime

      if (latestTime != null && time != null && time.isAfter(latestTime)) {
        // For example, with latestTime 17:00 a pick of 18:30 is after it, so the error is shown
        // and the listener is not called; 17:00 itself passes because isAfter is false for equal
        // times.
        errorMessage = invalidCommitTimeMessage
      } else {
        errorMessage = null
        // A clear always lands here, because the check needs a non-null time.
        listener.onEarlyTimeChosen(time)
      }
    }

    // Late time must not be before the earliest allowed time
    val onLateTimeChosen: (LocalTime?) -> Unit = { time ->
      val earliestTime = timeConstraint?.earliestTime

      if (earliestTime != null && time != null && time.isBefore(earliestTime)) {
        // For example, with earliestTime 08:00 a pick of 07:45 is before it and is rejected; 08:00
        // is accepted.
        errorMessage = invalidCommitTimeMessage
      } else {
        errorMessage = null
        listener.onLateTimeChosen(time)
      }
    }

    // Theme
    val bodyTextStyle = MaterialTheme.typography.caption

    // Header Title
    Text(
      text = stringResource(R.string.time_window_label),
      modifier = Modifier
        .padding(bottom = 4.dp),
      style = bodyTextStyle
    )

    // Commit Time Windows
    Row(
      modifier = Modifier
        .fillMaxWidth(),
      verticalAlignment = Alignment.CenterVertically
    ) {
      Icon(
        painter = painterResource(R.drawable.ic_time_lock),
        contentDescription = null,
        modifier = Modifier
          .size(36.dp)
          .padding(end = 16.dp),
        tint = iconTint
      )

      // Weight 1f gives this block all the width left after the fixed-size clock icon.
      Row(
        modifier = Modifier
          .weight(1f)
      ) {
        Column {
          Row(
            modifier = Modifier
              .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
          ) {
            // Text Fields
            val earlyTimeCommitLabel = UiTextEntities.forEarlyCommit(timeConstraint)
            val lateTimeCommitLabel = UiTextEntities.forLateCommit(timeConstraint)

            // The field is disabled and onValueChange ignores input, so it only displays text; a
            // tap goes to the clickable modifier, which opens the picker seeded with the current
            // earliest time.
            TextField(
              colors = FormTextFieldDefaults.colors(),
              modifier = Modifier
                .weight(0.5f)
                .padding(end = 4.dp)
                .clickable {
                  showTimePicker(timeConstraint?.earliestTime, onEarlyTimeChosen)
                },
              value = UiUtils.convertResourceStringToString(earlyTimeCommitLabel),
              onValueChange = {},
              enabled = false,
              label = {
                Text(stringResource(R.string.time_commit_earliest))
              },
              trailingIcon = {
                if (timeConstraint != null && timeConstraint.earliestTime != null) {
                  // The clear button appears only while an earliest bound is set; it routes null
                  // through the same validation path.
                  IconButton(
                    onClick = {
                      onEarlyTimeChosen(null)
                    }
                  ) {
                    Icon(
                      imageVector = Icons.Default.Clear,
                      contentDescription = null
                    )
                  }
                }
              },
              singleLine = true
            )

            // Mirrors the earliest field, but it seeds the picker with latestTime and sends the
            // result through the late-time check.
            TextField(
              colors = FormTextFieldDefaults.colors(),
              modifier = Modifier
                .weight(0.5f)
                .padding(start = 4.dp)
                .clickable {
                  showTimePicker(timeConstraint?.latestTime, onLateTimeChosen)
                },
              value = UiUtils.convertResourceStringToString(lateTimeCommitLabel),
              onValueChange = {},
              enabled = false,
              label = {
                Text(stringResource(R.string.time_commit_latest))
              },
              trailingIcon = {
                if (timeConstraint != null && timeConstraint.latestTime != null) {
                  IconButton(
                    onClick = {
                      onLateTimeChosen(null)
                    }
                  ) {
                    Icon(
                      imageVector = Icons.Default.Clear,
                      contentDescription = null
                    )
                  }
                }
              },
              singleLine = true
            )
          }
        }
      }
    }

    // Error Message
    errorMessage?.let {
      // Stays visible until a later valid choice or clear sets errorMessage back to null.
      TimeCommitErrorMessage(it)
    }
  }

  @Composable
  fun TimeCommitErrorMessage(
    errorMessage: String
  ) {
    // A 34dp start indent places the warning under the fields; its icon uses the same size and end
    // padding as the clock icon.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(
          start = 34.dp,
          top = 4.dp
        ),
      verticalAlignment = Alignment.CenterVertically
    ) {
      Icon(
        painter = painterResource(R.drawable.ic_exclamation_triangle),
        contentDescription = null,
        modifier = Modifier
          .size(36.dp)
          .padding(
            end = 16.dp
          ),
        tint = MaterialTheme.colors.onPrimary
      )

      Text(
        text = errorMessage,
        color = MaterialTheme.colors.onPrimary,
        fontSize = 13.sp
      )
    }
  }
}
