/*
 * Shows a Compose page for choosing stops to import from an existing manifest. It has a top bar
 * whose back button opens an exit confirmation, a collapsible filter card with three status
 * checkboxes, a lazy list of stops, and a button that calls presenter.save. On construction the
 * controller subscribes to the presenter's view state and copies each state's stops into Compose
 * state on the main scheduler, so the list recomposes. Checkbox changes rebuild the selected
 * status list and pass it to presenter.setStatusFilter. The exit dialog reads its texts through
 * the context captured when the page composes, so showExitDialog relies on
 * ImportFromManifestStopSelectionPage having composed first.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalContext
import android.content.Context
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.widget.BiDirectionalRow
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.flow.main.importmanifest.stops.ImportExistingManifestPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.badoo.reaktive.observable.observeOn
import app.core.SchedulerProvider
import app.core.ImportStopViewItem

/**
 * Keeps the page's Compose state (stops, dialog state, context) and turns UI events into presenter
 * calls; the presenter subscription starts as soon as an instance is created.
 */
class ImportManifestSelectStopsPageController(

    private val schedulers: SchedulerProvider,
    // The page's presenter is the one the import flow hands in, one per controller instance.
    internal val presenter: ImportExistingManifestPresenter

) {

    /** Ends the presenter's subscriptions when the flow is torn down. */
    fun dispose() { stopsSubscription.dispose(); presenter.dispose() }

    /** The stops the presenter lists, shown below the filter; empty until its first state. */
    private var stops by mutableStateOf(emptyList<ImportStopViewItem>())

    // Compose state is written on the main scheduler; the subscription ends with dispose.
    private val stopsSubscription = presenter.viewStateObservable()
        .observeOn(schedulers.main())
        .subscribeIgnoringErrors("IMSSPC-VS") { stops = it.stops }

    /** The exit confirmation's texts and visibility; hidden until the back button asks. */
    private var exitDialogUIState by mutableStateOf(MessageDialogUIState())

    /** The page's context, taken when it composes; the exit dialog reads its texts through it. */
    private var pageContext: Context? = null

    /**
     * Confirm action of the exit dialog: it hides the dialog first, then asks the presenter to
     * cancel, throwing away any selections made on the page.
     */
    private class DiscardChangesAction(
        private val controller: ImportManifestSelectStopsPageController
    ) : () -> Unit {
        private fun exitDiscardingChanges() {

            controller.hideExitDialog()

            controller.presenter.cancel()
        }

        override fun invoke() {
            exitDiscardingChanges()
        }
    }
    /**
     * Used both for onDismissRequest (tapping outside or pressing back) and for the dismiss
     * button, so both only close the dialog and leave selections and filters as they were.
     */
    private class DismissExitDialogAction(
        private val controller: ImportManifestSelectStopsPageController
    ) : () -> Unit {

        private fun onExitDialogDismissed() {
            controller.hideExitDialog()
        }

        override fun invoke() {
            onExitDialogDismissed()
        }

    }

    /**
     * Inverts the card's remembered expanded flag; the chevron and AnimatedVisibility read the
     * same state, so both follow the change on the next recomposition.
     */
    private class ToggleFilterCardAction(
        private val isFilterCardExpanded: MutableState<Boolean>
    ) : () -> Unit {
        private fun toggleFilterCardExpanded() {
            isFilterCardExpanded.value = !isFilterCardExpanded.value
        }

        override fun invoke() {
            toggleFilterCardExpanded()
        }
    }

    /**
     * Row click handler that flips the checkbox state before calling onChange, so the callback
     * already sees the new value when it reads the states.
     */
    private class ToggleCheckedAction(
        private val isCheckedState: MutableState<Boolean>,
        private val onChange: () -> Unit
    ) : () -> Unit {
        private fun toggleCheckedAndNotify() {
            isCheckedState.value = !isCheckedState.value
            onChange()
        }

        override fun invoke() = toggleCheckedAndNotify()
    }

    /**
     * Builds a fresh visible dialog state from string resources each time the back button is
     * pressed; only the two button labels are upper-cased, the message keeps its case.
     */
    private fun showExitDialog() {

        // pageContext is assigned only while the page composes; the back button that calls this
        // exists only after composition, so the context is set by then.
        val messageString =
            pageContext!!
                .getString(R.string.selectedItemsWillBeLostExitDialogMessage)


        val discardChangesText = pageContext!!
            .getString(R.string.discardChanges)


        val dismissWord = pageContext!!
            .getString(R.string.dismiss)

        val exitDialogUIState =  MessageDialogUIState(
                isVisible = true,
                message = messageString,
                acceptText = discardChangesText.uppercase(),
                dismissText = dismissWord.uppercase()
            )

        this.exitDialogUIState =  exitDialogUIState
    }

    /**
     * copy keeps the message and labels and clears only isVisible; writing the new value to the
     * mutableStateOf property recomposes the dialog away.
     */
    private fun hideExitDialog() {

        val exitDialogUIState = this.exitDialogUIState

        this.exitDialogUIState = exitDialogUIState.copy(
           isVisible = false
        )
    }

    /** One stop of the list: its card with number, address, selection, status and edit action. */
    @Composable
    internal fun ManifestStopDetailRow(stop: ImportStopViewItem) {
        // stopItemContent returns a composable lambda built for this stop and controller, which is
        // invoked at once inside the card's content scope.
        Card(modifier = Modifier.fillMaxWidth()) { stopItemContent(stop, this@ImportManifestSelectStopsPageController)() }
    }

    @Composable
    fun ImportFromManifestStopSelectionPage() {
        // Refreshed on every recomposition, so the exit dialog reads its strings through the
        // current context.
        pageContext = LocalContext.current

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            SrFragmentTopBar(
                expandedTitle = "",
                navigationIcon = {
                    // Back button asks for confirmation before leaving
                    IconButton(
                        onClick = { showExitDialog() }
                    ) {
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                    }
                }
            )

            FilterSection()

            // weight(1f) gives the list the height left between the filter and the button, which
            // keeps the button at the bottom; StopListItems builds the list content from the
            // current stops, so a new presenter state rebuilds it.
            LazyColumn(modifier = Modifier.weight(1f), content = StopListItems(stops, this@ImportManifestSelectStopsPageController))

            // Adds the ticked stops to the route.
            Button(onClick = presenter::save) {
                // The button label comes from a composable singleton that receives the button's
                // RowScope.
                ComposableSingletonsImportManifestSelectStopsPageController.importButtonLabel(this)
            }
        }

        // Placed after the Column so it draws over the page; it renders nothing while
        // exitDialogUIState.isVisible is false.
        ConfirmExitWithoutSavingAlertDialog()
    }

    @Composable
    private fun ConfirmExitWithoutSavingAlertDialog() {

        // Read once, so the visibility check and all three texts come from the same state value.
        val exitDialogUIState = this.exitDialogUIState

        if (exitDialogUIState.isVisible) {
            AlertDialog(
                onDismissRequest = DismissExitDialogAction(this),
                confirmButton = {
                    TextButton(
                        onClick = DiscardChangesAction(this@ImportManifestSelectStopsPageController)
                    ) {
                        Text(text = exitDialogUIState.acceptText)
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = DismissExitDialogAction(this@ImportManifestSelectStopsPageController)
                    ) {
                        Text(text = exitDialogUIState.dismissText)
                    }
                },
                text = {
                    Text(text = exitDialogUIState.message)
                }
            )
        }
    }

    /**
     * Draws Arrows, Title, Filter card and title
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun FilterSection() {

        // remember keeps the expanded flag across recompositions; the card starts collapsed, and
        // the flag resets when FilterSection leaves composition.
        val isFilterCardExpanded = remember {
            mutableStateOf(false)
        }

        Card(
            onClick = ToggleFilterCardAction(isFilterCardExpanded = isFilterCardExpanded)
        ) {

            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // All three statuses start ticked; these states are remembered outside
                // AnimatedVisibility, so the ticks survive collapsing and reopening the card.
                val isPendingChecked = remember {
                    mutableStateOf(true)
                }

                val isDoneChecked = remember {
                    mutableStateOf(true)
                }

                val isCancelledChecked = remember {
                    mutableStateOf(true)
                }

                //Filter Section Header
                BiDirectionalRow(
                    endContent = {
                        Text(text = "Filter")
                    },

                    startContent = {
                        SrForm.RotatingExpandContractChevron(
                            isExpanded = isFilterCardExpanded.value
                        )
                    }
                )

                //Filter Card
                AnimatedVisibility(visible = isFilterCardExpanded.value) {

                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        Spacer(modifier = Modifier.height(8.dp))

                        // remember keeps a single lambda instance; it reads the MutableState
                        // objects when called, so it always sees the current ticks.
                        val exportCheckedValuesToPresenter = remember {
                            {
                                // Example: with Pending and Cancelled ticked and Done cleared, the
                                // list is [PENDING, CANCELLED]; with nothing ticked, an empty list
                                // is sent.
                                val selectedStatuses = mutableListOf<MaStatusCode>()
                                if(isPendingChecked.value) {
                                    selectedStatuses.add(MaStatusCode.PENDING)
                                }

                                if(isDoneChecked.value) {
                                    // The third checkbox state in source order is named Done, but
                                    // it maps to FINISHED.
                                    selectedStatuses.add(MaStatusCode.FINISHED)
                                }

                                if(isCancelledChecked.value){
                                    selectedStatuses.add(MaStatusCode.CANCELLED)
                                }

                                // Reached only through a checkbox change, so this page never sends
                                // the initial all-ticked set by itself.
                                presenter.setStatusFilter(selectedStatuses)
                            }
                        }

                        //Filter Options
                        MaStatusFilterCheckBoxRow(
                            status = MaStatusCode.PENDING,
                            isCheckedState = isPendingChecked,
                            onChange = { exportCheckedValuesToPresenter() }
                        )

                        MaStatusFilterCheckBoxRow(
                            status = MaStatusCode.FINISHED,
                            isCheckedState = isDoneChecked,
                            onChange = { exportCheckedValuesToPresenter() }
                        )

                        MaStatusFilterCheckBoxRow(
                            status = MaStatusCode.CANCELLED,
                            isCheckedState = isCancelledChecked,
                            onChange = { exportCheckedValuesToPresenter() }
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun MaStatusFilterCheckBoxRow(
        status: MaStatusCode,
        isCheckedState: MutableState<Boolean>,
        onChange: () -> Unit
    ) {
        // The whole row is the click target; the Checkbox gets onCheckedChange = null, so every
        // toggle goes through ToggleCheckedAction and then onChange.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(
                onClick = ToggleCheckedAction(isCheckedState = isCheckedState, onChange = onChange)
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(checked = isCheckedState.value, onCheckedChange = null)
            // The label is the enum constant's name, e.g. PENDING, not a string resource.
            Text(text = status.name)
        }
    }
}
