/*
 * Shows a full-screen Compose page while an imported file is being geocoded, with a progress
 * message and a way to back out through a confirmation dialog. At construction the controller
 * subscribes to the geocoding presenter and moves each emitted view state onto the main scheduler.
 * Each state is written into a Compose state holder, which the page reads to recompose. Both the
 * system back action and the cancel button open the exit dialog instead of leaving directly.
 * Calling cancel ends the subscription, after which the page stops updating.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.badoo.reaktive.observable.observeOn
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.fileimport.widget.ConfirmExitFileImportDialogController
import androidx.compose.material.TextButton
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.flow.main.csvimport.geocode.FileGeocodingPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.FileGeocodingViewState
import app.core.ProgressEvent
import app.core.SchedulerProvider
import app.core.Spacing

class FileImportInProgressPageController(
  private val schedulers: SchedulerProvider,
  private val geocodingPresenter: FileGeocodingPresenter
) : Cancellable {

  private val disposables = CompositeDisposable()

  /**
   * Seeded with the presenter's current view state, so the first composition has something to draw
   * before the observable emits.
   */
  private val viewState = mutableStateOf(geocodingPresenter.viewState)

  /**
   * The dialog controller is given a callback that asks the presenter to show the import in
   * progress again.
   */
  private val confirmExitDialogController = ConfirmExitFileImportDialogController {
    geocodingPresenter.showImportInProgress()
  }

  init {
    // The presenter's stream is observed on the main scheduler so that viewState is written where
    // the composables read it. Errors are dropped by subscribeIgnoringErrors, so a failing stream
    // leaves the last state on screen.
    disposables.add(
      geocodingPresenter.asObservable()
        .observeOn(schedulers.main())
        .subscribeIgnoringErrors("FIIPPC-VS") {
          viewState.value = it
        }
    )
  }

  @Composable
  fun FileImportInProgressPage() {
    val scaffoldState: ScaffoldState = rememberScaffoldState()

    BackHandler {
      // Setup back gesture and system back button behaviour
      confirmExitDialogController.show()
    }

    confirmExitDialogController.ConditionalConfirmExitFileImportDialog()

    Scaffold(
      scaffoldState = scaffoldState,
      topBar = {
        TopAppBar(
          title = { },
        )
      },
      snackbarHost = { scaffoldState.snackbarHostState }
    ) {
      PageContent(viewState.value)
    }
  }

  override fun cancel() {
    // Disposes the presenter subscription held since init, so later presenter updates no longer
    // reach viewState.
    disposables.clear()
  }

  @Composable
  private fun PageContent(state: FileGeocodingViewState) {
    Box(
      modifier = Modifier.fillMaxWidth().fillMaxHeight()
    ) {
      Column(
        modifier = Modifier.align(Alignment.TopCenter)
      ) {
        Hero()
        Spacer(modifier = Modifier.height(Spacing.medium * 2))
        // When progress is null, both counts are passed as null and TextAndStatus falls back to a
        // placeholder text.
        TextAndStatus(state.progress?.geocodedStopCount, state.progress?.totalStopCount)
      }

      Column(
        modifier = Modifier.align(Alignment.BottomCenter)
      ) {
        CancelButton()
        Spacer(modifier = Modifier.height(Spacing.medium))
      }
    }
  }

  @Composable
  private fun Hero() {
    Column(
      modifier = Modifier.fillMaxWidth(),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Image(
        painter = painterResource(id = R.drawable.img_phone_pin_map),
        contentDescription = null,
        modifier = Modifier.size(256.dp)
      )
    }
  }

  @Composable
  fun TextAndStatus(geocodedStopCount: Int?, totalStopCount: Int?) {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = Spacing.medium)
    ) {
      Text(
        text = stringResource(id = R.string.fileImport_geocodingInProgress_inProgressMessage),
        style = GarnoFenAppTheme.typography.heading.medium,
        color = GarnoFenAppTheme.colors.textPrimary
      )
      // The remembered flag turns true the first time both counts are present and stays true
      // across recompositions. After that, missing counts read "Finishing..." instead of
      // "Preparing...". For example, a page that showed "3 out of 10 stops" and then gets null
      // progress shows "Finishing...".
      val hasFinishedGeocoding = remember { mutableStateOf(false) }
      val displayStopsCount = if (geocodedStopCount != null && totalStopCount != null) {
        hasFinishedGeocoding.value = true
        "$geocodedStopCount out of $totalStopCount stops"
      } else {
        (if (hasFinishedGeocoding.value) "Finishing..." else "Preparing...")
      }
      Text(
        text = displayStopsCount,
        style = GarnoFenAppTheme.typography.body.regular,
        color = GarnoFenAppTheme.colors.textSecondary
      )
      Spacer(modifier = Modifier.height(Spacing.medium))
      // No progress value is passed, so the bar is indeterminate and animates no matter what the
      // counts are.
      LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
    }
  }

  @Composable
  private fun CancelButton() {
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.Center
    ) {
      TextButton(
        onClick = { confirmExitDialogController.show() },
        content = {
          Text(
            text = stringResource(id = R.string.fileImport_geocodingInProgress_cancelLabel),
            style = GarnoFenAppTheme.typography.button,
            color = GarnoFenAppTheme.colors.textSecondary
          )
        }
      )
    }
  }
}

// A row counts as geocoded once its lookup has finished, found or not.
private val ProgressEvent.geocodedStopCount: Int get() = completeCount + errorCount
/**
 * Counts every row of the file, so with 7 completed and 2 failed rows out of 10 the page reads "9
 * out of 10 stops".
 */
private val ProgressEvent.totalStopCount: Int get() = totalRows
