/*
 * Runs a Compose page where the user picks a CSV document or a bundled demo, and checks and parses
 * it before handing it to the presenter. The presenter's view-state stream feeds a Compose state
 * that the page redraws from. A shared stream of activity results is filtered by this controller's
 * request code to catch the document picker's reply. A picked document goes from
 * handleActivityResult through queryFileNameAndSize, for a size check, into importFile, which
 * either publishes the parsed file, raises a dialog flag or toast, or reports the raw bytes back
 * to the presenter. Both actions read the Context captured while PageContent composes, so that
 * content must have been composed before a result or demo load arrives.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import com.badoo.reaktive.observable.observeOn
import com.badoo.reaktive.observable.subscribeOn
import com.garnofen.drive.R
import com.garnofen.drive.GarnoFenApplication
import com.garnofen.drive.android.flow.main.fileimport.widget.FileImportHelpPageController
import com.garnofen.drive.android.ui.compose.animate.ContentAnimator
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.flow.main.csvimport.file.FileSelectionPresenter
import com.garnofen.drive.mpp.location.model.CountryCodes
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import app.core.ActivityResults
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import app.core.CsvFileImporter
import app.core.FileImportViewState
import app.core.SchedulerProvider
import app.core.Spacing
import app.core.findActivity

/**
 * Implements Cancellable so its owner can stop the two subscriptions made in init; the Compose
 * states it holds live as long as the instance, not the composition.
 */
class FileSelectionPageController(
    private val schedulerProvider: SchedulerProvider,
    private val presenter: FileSelectionPresenter
) : Cancellable {

    /**
     * Passed to the picker in openFilePicker and compared in handleActivityResult; a result
     * carrying any other code is dropped, so both places must use this same field.
     */
    private val requestCode = 9282

    /**
     * Holds the view-state and activity-result subscriptions so that cancel can dispose both at
     * once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Seeded with the presenter's current view state so the first composition has data before
     * viewStateFlow emits; each later emission replaces it and triggers recomposition.
     */
    private val viewState: MutableState<FileImportViewState> = mutableStateOf(presenter.viewState)
    /**
     * One parser instance is reused for every import, whether from the picker or a demo resource.
     */
    private val fileParser = CsvFileImporter()

    /**
     * Read by FileSelectionPage; while true its dialog is drawn, and the dialog's OK button or
     * dismiss request sets it back to false.
     */
    private val fileParsingFailedState = mutableStateOf(false)
    /**
     * Set to true by importFile when presenter.filterValidRows rejects the parsed content, and
     * cleared by InvalidFileContentDialog.
     */
    private val invalidFileContentState = mutableStateOf(false)

    /**
     * While its showCategoryDialog state is true, its page replaces the main content; its onBack
     * callback runs chooseDemoFile, which closes it and loads the demo for the user's country.
     */
    private val helpDialogController = FileImportHelpPageController(
        showDemoFile = true,
        onBack = { chooseDemoFile() }
    )

    /**
     * Built once on first read and reused by HeroText on every recomposition.
     */
    val heroMessage: AnnotatedString by lazy {
        buildAnnotatedString {
            append("Select a CSV file to import")
        }
    }

    /**
     * Refreshed on each composition of PageContent; importFile and queryFileNameAndSize
     * dereference it with !!, so calling them before that composition throws NullPointerException.
     */
    private var context: Context? = null

    init {
        // Each view state the presenter emits is written into viewState; subscribeOn places the
        // subscription on the main scheduler.
        disposables += presenter.viewStateFlow
            .subscribeOn(schedulerProvider.main())
            .subscribeIgnoringErrors(name = "FSPC-VS",
                onNext = { viewState.value = it }
            )

        // The triple's first element is the request code, passed through so handleActivityResult
        // can drop results meant for other screens; results are observed on main because handling
        // them writes Compose state and shows toasts.
        disposables += resultDataTriplets
            .observeOn(schedulerProvider.main())
            .subscribeIgnoringErrors(name = "FSPC-AR",
                onNext = { result ->
                    val (_, resultCode, resultIntent) = result
                    handleActivityResult(result.first, resultCode, resultIntent)
                }
            )
    }

    /**
     * After disposal neither view-state updates nor picker results reach the page, though the
     * Compose states keep their last values.
     */
    override fun cancel() {
        disposables.dispose()
    }

    // widgets
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    fun FileSelectionPage() {
        // scaffolded page
        Scaffold {
            // Fades between the help page and the main content whenever showCategoryDialog
            // changes; the two dialogs sit inside the same content lambda, so they can be drawn
            // over either.
            AnimatedContent(
                targetState = helpDialogController.showCategoryDialog.value,
                transitionSpec = ContentAnimator.autoFadeAnimationSpec()
            ) { showHelp ->
                if (showHelp) helpDialogController.FileImportHelpPage() else PageContent(viewState.value)

                // file parsing failed dialog
                if (fileParsingFailedState.value) {
                    // The file name is passed as an empty string, so the dialog body shows no text
                    // under its title.
                    FileParsingFailedDialog(
                        fileName = ""
                    )
                }

                // Closing this dialog only clears the flag; nothing is published, and the user
                // stays on the page to pick another file.
                if (invalidFileContentState.value) {
                    InvalidFileContentDialog(
                        fileName = ""
                    )
                }
            }
        }
    }

    // states

    @Composable
    private fun PageContent(viewState: FileImportViewState) {

        // Rewritten on every recomposition so the non-composable actions below read the current
        // Context.
        context = LocalContext.current
        // The !! throws during composition if no Activity is found from the current context.
        val currentActivity = LocalContext.current.findActivity()!!
        // remember keeps the first Activity found across recompositions, and the import button
        // launches the picker from that one.
        val activity: Activity = remember { currentActivity }

        val scrollState = rememberScrollState()

        // page content
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color(0xFF8F00FF),
                            Color(0xFF0090FF),
                            Color(0xFF1566E0)
                        )
                    )
                )
        ) {

            // content
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {

                // top app bar
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = Spacing())
                ) {

                    // Tapping it forwards to presenter.openFileSelector.
                    BackButton()
                }

                // top space
                Spacer(
                    modifier = Modifier.size(Spacing() * 2)
                )

                // hero image
                HeroImage()

                // territory hint
                if (!viewState.showFileImportHelp) {
                    // Drawn only while showFileImportHelp is false, which by the extension at the
                    // bottom means the view state's hasSelectedFile is false.
                    Spacer(
                        modifier = Modifier.size(Spacing() * 2)
                    )

                    EditTerritorySection()
                }

                // space below hero
                Spacer(
                    modifier = Modifier.size(Spacing() * 2)
                )

                // Shows heroMessage in the theme's large headline style, inset by one Spacing on
                // each side.
                HeroText()

                // space below hero text
                Spacer(
                    modifier = Modifier.size(Spacing() * 1.75f)
                )

                // import button
                Button(
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
                    onClick = { onImportFileClick(activity) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Spacing()),
                    content = { Text(text = "Import your file") }
                )

                // space below button
                Spacer(
                    modifier = Modifier.padding(top = 24.dp)
                )

                // error message
                if (viewState.showFileImportError) {
                    // use a surface so we can add a background color
                    Surface(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(horizontal = Spacing()),
                        shape = RoundedCornerShape(8.dp),
                        color = GarnoFenAppTheme.colors.errorBackground,
                        content = {
                            Text(text = "Importing the file failed")
                        }
                    )
                }

                // Separates the optional error surface from the demo-file button.
                Spacer(
                    modifier = Modifier.padding(top = 24.dp)
                )

                // use demo file button
                TextButton(
                    onClick = { helpDialogController.openCategoryDialog() },
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                ) {
                    // The tap opens the help page; a demo file loads only after that page calls
                    // back into chooseDemoFile.
                    Text(text = "Try a demo file")
                }

                // Leaves room at the bottom so the last button is not flush with the scroll end.
                Spacer(
                    modifier = Modifier.padding(top = 36.dp)
                )
            }
        }
    }

    /**
     * Centres the CSV illustration at a fixed 224 dp square; it has no content description, so
     * accessibility services skip it.
     */
    @Composable
    fun HeroImage() {
        // hero image
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Image(
                painter = painterResource(
                    id = R.drawable.img_csv_file_selection
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(224.dp)
            )
        }
    }

    /**
     * Draws heroMessage; the value is lazy and built once, so recomposition does not rebuild the
     * string.
     */
    @Composable
    private fun HeroText() {
        Text(
            modifier = Modifier
                .padding(horizontal = Spacing()),
            text = heroMessage,
            style = GarnoFenAppTheme.typography.headline.large
        )
    }

    /**
     * The tap only calls presenter.openFileSelector; the controller changes no state of its own
     * here.
     */
    @Composable
    fun BackButton() {
        IconButton(
            onClick = {
                presenter.openFileSelector()
            }
        ) {
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = null,
                tint = Color.Black
            )
        }
    }

    /**
     * Used for the fileParsingFailedState flag; both the OK button and an outside dismiss clear
     * it, so the dialog disappears on the next recomposition.
     */
    @Composable
    fun FileParsingFailedDialog(fileName: String) {
        AlertDialog(
            onDismissRequest = { fileParsingFailedState.value = false },
            buttons = {
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Button(
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Brand
                        ),
                        onClick = { fileParsingFailedState.value = false }
                    ) {
                        Text(text = "OK")
                    }
                }
            },
            title = { Text(text = "File import failed") },
            text = { Text(text = fileName) }
        )
    }

    /**
     * The twin of FileParsingFailedDialog for the invalidFileContentState flag, with the same
     * dismiss behaviour.
     */
    @Composable
    fun InvalidFileContentDialog(fileName: String) {
        AlertDialog(
            onDismissRequest = { invalidFileContentState.value = false },
            buttons = {
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Button(
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Brand
                        ),
                        onClick = { invalidFileContentState.value = false }
                    ) {
                        Text(text = "OK")
                    }
                }
            },
            title = { Text(text = "Invalid file content") },
            text = { Text(text = fileName) }
        )
    }

    // actions
    fun importFile(fileName: String?, fileUri: Uri) {
        // Needs context already set by PageContent; otherwise the !! throws before the try block
        // can catch it.
        val contentResolver = context!!.contentResolver

        // Any exception from parsing or reading the results is caught below and reported to the
        // presenter as a selection with no bytes.
        try {
            // The presenter's CSV settings go to the parser, so parsing follows whatever
            // configuration the presenter currently holds.
            val config = presenter.csvConfig

            // Returns a results holder; get() yields the detected CSV or null, and getRawBytes()
            // the file's bytes for the fallback path.
            val results = fileParser.detectAndParse(contentResolver, fileUri, fileName, config)

            val detectedCsv = results.get()

            // A null detection and a detection with no manifest content both fall through to the
            // raw-bytes branch below.
            val content = detectedCsv?.getManifestContent()

            if (detectedCsv != null && content != null) {
                // The row limit is inclusive: with maxRowCount 500, a file of 500 rows continues
                // and one of 501 shows the too-many-rows toast.
                if (content.rows.size <= presenter.maxRowCount) {
                    // Its Boolean result only decides the branch; when true, the whole detected
                    // CSV is published, not a filtered copy.
                    val realContent = presenter.filterValidRows(content)
                    if (realContent) {
                        presenter.publishRawCsvContent(detectedCsv)
                    } else {
                        invalidFileContentState.value = true
                    }

                } else {
                    // Nothing is published on this path, so the presenter keeps whatever state it
                    // had; the toast appears only if a context is set.
                    context?.let {
                        Toast.makeText(
                            it,
                            "The file contains too many rows",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            } else {
                // When detection fails, the presenter receives the name, or an empty string if
                // there is none, plus the raw bytes to handle itself.
                presenter.onFileSelected(fileName ?: "", results.getRawBytes())
            }

        } catch (error: Exception) {
            presenter.onFileSelected(fileName ?: "", null)
        }
    }

    /**
     * Called for every activity result in the app, so the request-code check comes first.
     */
    private fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != this.requestCode) {
            return
        }

        // A cancelled pick, or an OK result without an intent, is ignored with no message.
        if (resultCode == Activity.RESULT_OK && data != null) {

            // get file uri
            val fileUri: Uri? = data.data
            if (fileUri != null) {
                // Either value may be null when the provider has no row or leaves the column
                // empty.
                val (fileName, size) = queryFileNameAndSize(fileUri)

                // detect and parse csv
                if (size == null || size <= presenter.maxFileSizeBytes) {
                    // An unknown (null) size passes the check. With a 1,000,000-byte limit, a file
                    // of exactly 1,000,000 bytes imports and one of 1,000,001 shows the too-large
                    // toast. The name is shown before parsing, so it stays visible even if the
                    // import then fails.
                    presenter.showFileName(fileName ?: "")

                    importFile(fileName, fileUri)
                } else {
                    context?.let {
                        Toast.makeText(
                            it,
                            "The selected file is too large",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Queries with a null projection, so the provider returns all its columns, and reads only the
     * first row; a null cursor or an empty one leaves both values null.
     */
    fun queryFileNameAndSize(fileUri: Uri): Pair<String?, Int?> {
        val cursor = context!!.contentResolver
            .query(
                fileUri,
                null,
                null,
                null,
                null,
                null
            )

        var fileName: String? = null
        var fileSize: Int? = null

        // use closes the cursor whether or not reading succeeds.
        cursor?.use {
            if (it.moveToFirst()) {
                val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                fileName = it.getString(nameIndex)

                val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
                // A NULL size column becomes null, which handleActivityResult treats as within the
                // limit.
                fileSize =
                    if (!it.isNull(sizeIndex)) it.getInt(sizeIndex) else null
            }
        }

        return Pair(fileName, fileSize)
    }

    fun openFilePicker(activity: Activity) {
        val intent =
            Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
            }

        // The picker's reply carries requestCode and reaches handleActivityResult through the
        // resultDataTriplets subscription made in init.
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null)
    }

    private fun onImportFileClick(activity: Activity) {
        openFilePicker(activity)
    }

    /**
     * Builds an android.resource URI from the package name and the raw resource id, so the content
     * resolver opens it like a picked document. loadDemoFile runs first so the presenter holds the
     * demo's country and bounding box before the parse result arrives.
     */
    fun openDemoFileOne() {
        val fileUri =
            Uri.parse("android.resource://" + GarnoFenApplication.appPackageName() + "/" + R.raw.demo_ph)

        val fileName = "Demo File"
        presenter.loadDemoFile(fileName, CountryCodes.unitedKingdom, CountryCodes.BoundingBoxes.unitedKingdomBox)
        importFile(fileName, fileUri)
    }

    /**
     * The same as openDemoFileOne, with the demo_tx resource and United States codes.
     */
    fun openDemoFileTwo() {
        val fileUri =
            Uri.parse("android.resource://" + GarnoFenApplication.appPackageName() + "/" + R.raw.demo_tx)

        val fileName = "Demo File"
        presenter.loadDemoFile(fileName, CountryCodes.unitedStates, CountryCodes.BoundingBoxes.unitedStatesBox)
        importFile(fileName, fileUri)
    }

    /**
     * The same as openDemoFileTwo, but with the demo_ks resource.
     */
    fun openDemoFileThree() {
        val fileUri =
            Uri.parse("android.resource://" + GarnoFenApplication.appPackageName() + "/" + R.raw.demo_ks)

        val fileName = "Demo File"
        presenter.loadDemoFile(fileName, CountryCodes.unitedStates, CountryCodes.BoundingBoxes.unitedStatesBox)
        importFile(fileName, fileUri)
    }

    /**
     * Closes the help page first so the main content, and any dialog importFile raises, is shown
     * again.
     */
    private fun chooseDemoFile() {
        helpDialogController.closeCategoryDialog()

        val userCountryCode = presenter.userCountryCode

        // United Kingdom users get demo one and United States users demo two; any other code,
        // including an unrecognised one, gets demo three with United States settings.
        if (CountryCodes.isUnitedKingdom(userCountryCode)) {
            openDemoFileOne()
        } else if (CountryCodes.isUnitedStates(userCountryCode)) {
            openDemoFileTwo()
        } else {
            openDemoFileThree()
        }
    }

    // widgets
    @Composable
    private fun EditTerritorySection() {
        // A card telling the user to set a territory; its button calls presenter.navigateToHelp.
        Surface(
            modifier = Modifier.padding(Spacing()),
            shape = RoundedCornerShape(16.dp),
            color = GarnoFenAppTheme.colors.cardBackground
        ) {
            Column(
                modifier = Modifier.padding(Spacing())
            ) {
                Text(
                    text = "You do not have a territory set.\nResults of importing a file will be much more accurate if you set a territory first.",
                    style = GarnoFenAppTheme.typography.body.medium.copy(
                        color = GarnoFenAppTheme.colors.textOnContainer,
                        textAlign = TextAlign.Center
                    )
                )

                Spacer(
                    modifier = Modifier.padding(top = 8.dp)
                )

                Button(
                    onClick = { presenter.navigateToHelp() },
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                ) {
                    Text(text = "Edit territory")
                }
            }
        }
    }

    /**
     * Dismissing the dialog and pressing OK both call presenter.clearFileSelection, so either way
     * the current selection is cleared.
     */
    @Composable
    fun UploadingInProgressDialog() {
        AlertDialog(
            onDismissRequest = { presenter.clearFileSelection() },
            buttons = {
                TextButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { presenter.clearFileSelection() }
                ) {
                    Text(text = "OK")
                }
            },
            title = { Text(text = "Upload in progress") },
            text = { Text(text = "An upload is currently in progress.") }
        )
    }
}

// The brand colour of the page's dialog buttons: the theme's primary.
private val Brand: Color
    /**
     * A composable getter, so it can be read only during composition; it returns the theme's
     * current primary on each read.
     */
    @Composable
    get() = GarnoFenAppTheme.colors.primary

// Every activity result of the app, as Triple(requestCode, resultCode, data).
@Suppress("UNCHECKED_CAST")
private val resultDataTriplets: CommonObservable<Triple<Int, Int, Intent?>>
    get() = ActivityResults.INSTANCE.activityResults as CommonObservable<Triple<Int, Int, Intent?>>

// The view state's written names, as this page reads them: the territory prompt shows while no
// territory is set, the error while the file failed to parse.
private val FileImportViewState.showFileImportHelp: Boolean get() = hasSelectedFile
/**
 * Drives the error surface in PageContent: the message shows while the view state's hasParseError
 * is true.
 */
private val FileImportViewState.showFileImportError: Boolean get() = hasParseError
