/*
 * Shows the rows of an imported file that failed to parse and lets the user ignore them one at a
 * time, ignore all of them at once, or leave the import. In init the controller subscribes to the
 * presenter's view-state stream and copies each emission into Compose state. It raises a no-rows
 * dialog whenever an emission is read-only, and cancel() ends that subscription.
 * FileParsingErrorPage reads the state to draw a scaffold with a list of failed rows, each showing
 * its error messages and an ignore button. The back key, the top-bar icon and the floating button
 * open confirmation dialogs or pass the choice on to the presenter.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.FabPosition
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.ProvideTextStyle
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle

import app.core.Spacing
import com.badoo.reaktive.observable.observeOn
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.fileimport.widget.ConfirmExitFileImportDialogController
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.TextButton
import androidx.compose.material.Divider
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.flow.main.csvimport.convert.FileParsingErrorPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.file.CsvRowParsingErrorType
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import app.core.CsvRow
import app.core.CsvRowParsingError as CsvRowError
import app.core.ParsingErrorViewState
import app.core.SchedulerProvider

/**
 * Holds a live subscription from construction onward, so whoever creates it must call cancel()
 * when the page goes away. Its Compose state fields live as long as the controller, not as long as
 * any one composition.
 */
class FileParsingErrorPageController(
  private val componentContext: SchedulerProvider,
  private val presenter: FileParsingErrorPresenter,
) : Cancellable {
  private val disposables = CompositeDisposable()
  /**
   * Seeded from presenter.viewState so the first frame has data before the stream emits. Each
   * emission in init then replaces it whole.
   */
  private var viewState by mutableStateOf(presenter.viewState)
  /**
   * Set true by the subscription for every read-only emission. Only the no-rows dialog's buttons
   * or its dismissal clear it, and a later read-only emission sets it again.
   */
  private var noRowsDialogVisible by mutableStateOf(false)
  /**
   * Raised only by the floating button while error rows remain.
   */
  private var ignoreRemainingDialogVisible by mutableStateOf(false)
  /**
   * Confirming this dialog calls presenter.navigateToParsingError(). show() is reached from both
   * the system back key and the top-bar icon.
   */
  private val confirmExitController = ConfirmExitFileImportDialogController {
    presenter.navigateToParsingError()
  }

  init {
    // The stream is moved onto the scheduler from main() before the state fields are written,
    // since those fields drive the UI. The disposable is kept so that cancel() can end the
    // subscription.
    disposables += presenter.viewStateObservable
      .observeOn(componentContext.main())
      .subscribeIgnoringErrors("RRGPC-VS") {
        viewState = it
        // Only ever sets the flag, so a later non-read-only emission does not hide a dialog that
        // is already showing.
        if (it.allRowsFailed()) {
          noRowsDialogVisible = true
        }
      }
  }

  override fun cancel() {
    // After this, viewState keeps its last value and no longer follows the presenter.
    disposables.dispose()
  }

  @Composable
  fun FileParsingErrorPage() {
    val scaffoldState = rememberScaffoldState()

    // Intercepts system back so that leaving always goes through the exit confirmation instead of
    // closing the page at once.
    BackHandler {
      confirmExitController.show()
    }

    confirmExitController.ConditionalConfirmExitFileImportDialog()

    // The two dialogs never show together. If both flags are set, the no-rows dialog wins, and the
    // ignore-remaining dialog appears only once it has been closed.
    if (noRowsDialogVisible) {
      NoRowsToImportDialog()
    } else if (ignoreRemainingDialogVisible) {
      IgnoreRemainingErrorsDialog()
    }

    Scaffold(
      scaffoldState = scaffoldState,
      topBar = {
        TopAppBar(
          title = {},
          navigationIcon = {
            IconButton(onClick = { confirmExitController.show() }) {
              Icon(
                painter = InfoChevronUp(),
                contentDescription = null
              )
            }
          },
          backgroundColor = GarnoFenAppTheme.colors.topBarBackground,
          contentColor = GarnoFenAppTheme.colors.textOnContainer,
          elevation = 0.dp
        )
      },
      // No snackbar is rendered on this page.
      snackbarHost = { scaffoldState.snackbarHostState },
      floatingActionButton = {
        FloatingActionButton(
          onClick = {
            if (viewState.errors.isNotEmpty()) {
              ignoreRemainingDialogVisible = true
            } else {
              presenter.onEmptyState()
            }
          },
          backgroundColor = GarnoFenAppTheme.colors.primary
        ) {
          fileParsingErrorArrowRightIcon()
        }
      },
      floatingActionButtonPosition = FabPosition.End,
      content = {
        PageContent(viewState)
      }
    )
  }

  @Composable
  private fun PageContent(viewState: ParsingErrorViewState) {
    // The guide is a single header item, so it scrolls away with the list. Each error row then
    // follows as its own item.
    LazyColumn {
      item {
        InfoGuide()
        Spacer(Modifier.height(32.dp))
      }

      populateErrorList(viewState.errors)
    }
  }

  @Composable
  private fun InfoGuide() {
    Column(
      modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.horizontal),
      verticalArrangement = Arrangement.Top
    ) {
      Text("What can I do here?", style = GarnoFenAppTheme.typography.body2.regular)
      Spacer(modifier = Modifier.height(2.dp))
      Text(
        "Some rows in your file could not be processed. " +
            "If you wish to ignore a row and enter the stop details manually later, click the Ignore Row button.",
        color = GarnoFenAppTheme.colors.textPrimary,
        style = GarnoFenAppTheme.typography.body1.regular,
      )
    }
  }

  /**
   * Items carry no key, so their identity follows position: when a row is ignored and removed, the
   * rows after it shift up into the freed slots.
   */
  private fun LazyListScope.populateErrorList(
    errors: List<CsvRow>
  ) {
    items(errors) { errorRow ->
      LineErrors(errorRow.rowNumber, errorRow.parsingErrors)
      // Every row, the last included, is followed by a 32 dp gap, a divider and another 32 dp gap.
      Spacer(modifier = Modifier.height(32.dp))
      listDivider()
      Spacer(modifier = Modifier.height(32.dp))
    }
  }

  @Composable
  private fun LineErrors(
    rowNumber: Int,
    lineErrors: List<CsvRowError>
  ) {
    Column(modifier = Modifier.padding(horizontal = Spacing.horizontal), verticalArrangement = Arrangement.Top) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
      ) {
        Text(
          "Line #$rowNumber",
          color = GarnoFenAppTheme.colors.textPrimary,
          style = GarnoFenAppTheme.typography.subtitle1.regular
        )
      }
      Spacer(Modifier.height(4.dp))
      Surface(
        Modifier.fillMaxWidth(),
        shape = GarnoFenAppTheme.shapes.medium
      ) {
        Column(modifier = Modifier.fillMaxWidth()) {
          // Draws one line per error in the row: an icon, the text from convertErrorToMessage and
          // an 8 dp gap. A row with an empty error list leaves the surface empty.
          lineErrors.forEach { lineError ->
            Row(
              modifier = Modifier.fillMaxWidth(),
              verticalAlignment = Alignment.CenterVertically
            ) {
              Icon(
                painter = painterResource(R.drawable.ic_warning_triangle),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = GarnoFenAppTheme.colors.warning
              )
              Spacer(modifier = Modifier.width(16.dp))
              Text(
                convertErrorToMessage(lineError),
                color = GarnoFenAppTheme.colors.error,
                style = GarnoFenAppTheme.typography.body2.regular,
              )
            }
            Spacer(modifier = Modifier.height(8.dp))
          }
        }
      }
      Spacer(Modifier.height(8.dp))
      // Sends the file's row number, not the list index, to presenter.onItemSelected, so the row
      // shown as Line #7 sends 7.
      SrButton(
        onClick = { presenter.onItemSelected(rowNumber) },
        modifier = Modifier.fillMaxWidth(),
        content = { fileParsingErrorIgnoreRowText() },
        backgroundColor = GarnoFenAppTheme.colors.secondary,
        contentColor = GarnoFenAppTheme.colors.primary,
        textStyle = GarnoFenAppTheme.typography.body2.regular
      )
    }
  }

  // The source form of the shared widgets and labels this page draws.

  @Composable
  private fun SrButton(
    onClick: () -> Unit,
    modifier: Modifier,
    content: @Composable () -> Unit,
    backgroundColor: Color,
    contentColor: Color,
    textStyle: TextStyle,
  ) {
    Button(
      onClick = onClick,
      modifier = modifier,
      colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor, contentColor = contentColor),
    ) {
      // ProvideTextStyle makes textStyle the default for any Text inside content, which is why
      // callers can pass a plain Text such as the ignore-row label.
      ProvideTextStyle(textStyle) { content() }
    }
  }

  @Composable
  private fun SrButtonDangerText(onClick: () -> Unit, content: @Composable () -> Unit) {
    // A text-only button tinted with the theme error colour, used for the cancel action of the
    // ignore-remaining dialog.
    TextButton(
      onClick = onClick,
      colors = ButtonDefaults.textButtonColors(contentColor = GarnoFenAppTheme.colors.error),
    ) {
      content()
    }
  }

  @Composable
  private fun listDivider() {
    // Inset by the same horizontal spacing as the row content, so the divider lines up with the
    // text above it.
    Divider(Modifier.padding(horizontal = Spacing.horizontal))
  }

  /**
   * Supplies the painter for the top-bar navigation icon from the ic_arrow_back drawable.
   */
  @Composable
  private fun InfoChevronUp(): Painter = painterResource(R.drawable.ic_arrow_back)

  @Composable
  private fun fileParsingErrorArrowRightIcon() {
    Icon(painterResource(R.drawable.ic_arrow_right), contentDescription = null)
  }

  @Composable
  private fun fileParsingErrorIgnoreRowText() {
    Text("Ignore row")
  }

  @Composable
  private fun fileParsingErrorOkText() {
    Text(stringResource(R.string.ok))
  }

  @Composable
  private fun fileParsingErrorNoRowsDismissButton() {
    // Only hides the dialog; unlike the confirm button, it does not call
    // presenter.onParsingErrorShown().
    TextButton(onClick = { noRowsDialogVisible = false }) {
      Text(stringResource(R.string.dismiss))
    }
  }

  @Composable
  private fun fileParsingErrorEmptyPlaceholder() {
    Text(stringResource(R.string.fileImport_parsingErrors_title))
  }

  @Composable
  private fun fileParsingErrorNoRowsText() {
    Text("There are no remaining rows in the file that can be processed. Please import your file again")
  }

  @Composable
  private fun fileParsingErrorIgnoreAllText() {
    Text(stringResource(R.string._continue))
  }

  @Composable
  private fun fileParsingErrorCancelText() {
    Text(stringResource(R.string.cancel))
  }

  @Composable
  private fun fileParsingErrorIgnoreRemainingTitle() {
    Text(stringResource(R.string.fileImport_parsingErrors_ignoreRemaining_title))
  }

  @Composable
  fun NoRowsToImportDialog() {
    // Confirm reports to presenter.onParsingErrorShown() and then hides the dialog. Tapping
    // outside it or pressing dismiss only hides it.
    AlertDialog(
      onDismissRequest = { noRowsDialogVisible = false },
      confirmButton = {
        Button(onClick = {
          presenter.onParsingErrorShown()
          noRowsDialogVisible = false
        }) {
          fileParsingErrorOkText()
        }
      },
      dismissButton = { fileParsingErrorNoRowsDismissButton() },
      title = { fileParsingErrorEmptyPlaceholder() },
      text = { fileParsingErrorNoRowsText() }
    )
  }

  @Composable
  fun IgnoreRemainingErrorsDialog() {
    // Read at each composition, so the message always uses the current number of error rows: with
    // 3 rows left, the string resource is formatted with 3.
    val amount = viewState.errors.size
    // Confirm clears the flag before calling presenter.ignoreRemainingErrors(), so the dialog is
    // already hidden whatever the presenter emits next. Cancel only hides it.
    AlertDialog(
      onDismissRequest = { ignoreRemainingDialogVisible = false },
      confirmButton = {
        Button(onClick = {
          ignoreRemainingDialogVisible = false
          presenter.ignoreRemainingErrors()
        }) {
          fileParsingErrorIgnoreAllText()
        }
      },
      dismissButton = {
        SrButtonDangerText(
          onClick = { ignoreRemainingDialogVisible = false },
          content = { fileParsingErrorCancelText() }
        )
      },
      title = { fileParsingErrorIgnoreRemainingTitle() },
      text = { Text(stringResource(R.string.fileImport_parsingErrors_ignoreRemaining_message, amount)) }
    )
  }

  @Composable
  private fun convertErrorToMessage(error: CsvRowError): String {
    // This when has no else branch, so it compiles only while BLANK and INVALID_VALUE cover every
    // constant of the type. A new constant needs its own branch here.
    return when (error.type) {
      CsvRowParsingErrorType.BLANK -> "${error.columnName} is blank"
      CsvRowParsingErrorType.INVALID_VALUE -> {
        // Only the four listed properties get a specific text, and only LONGITUDE and LATITUDE
        // echo the cell value. For example, column Lat holding abc gives "Value for Lat is an
        // invalid Latitude." followed by a line reading "Given in file: abc".
        when (error.property) {
          ManifestCsvHeaderProperty.FULL_ADDRESS -> "Value for ${error.columnName} is an invalid Full Address."
          ManifestCsvHeaderProperty.ADDRESS_LINE_1 -> "Value for ${error.columnName} is an invalid Address Line 1."
          ManifestCsvHeaderProperty.LONGITUDE -> "Value for ${error.columnName} is an invalid Longitude.\nGiven in file: ${error.givenValue}"
          ManifestCsvHeaderProperty.LATITUDE -> "Value for ${error.columnName} is an invalid Latitude.\nGiven in file: ${error.givenValue}"
          else -> "Value for ${error.columnName} is not valid."
        }
      }
    }
  }
}

// The review is over once every error row has been ignored: the state is then read-only.
private fun ParsingErrorViewState.allRowsFailed(): Boolean = isReadOnly

// The parsing error's written names, as this page reads them.
private val CsvRowError.type: CsvRowParsingErrorType get() = errorType
private val CsvRowError.columnName: String get() = headerName
/**
 * Nullable; a null cell is printed by the string templates as the text null.
 */
private val CsvRowError.givenValue: String? get() = cellValue
