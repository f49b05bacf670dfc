/*
 * Hosts the CSV import flow in a Compose view inside a fragment. initViews builds a
 * FileImportFlowController from a child fragment router and the file-import component, then
 * renders its page under the app theme. It also hands the flow's nav controller to the
 * AndroidCsvFileImportNavigator, so navigator events can drive Compose navigation. Navigator
 * events are observed too: Cancel opens the territory dialog and RowSelected shows a toast. The
 * file selection view's ready state is refreshed on resume and whenever the territory dialog is
 * dismissed.
 */
package com.garnofen.drive.android.flow.main.fileimport

import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.core.ChildFragmentRouter
import app.core.FileImportRibComponent
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.garnoFenAppTheme
import com.garnofen.drive.lifecycle.main.flow.activemanifest.ActiveManifestDestinationFragment
import com.garnofen.drive.lifecycle.profile.territory.SelectTerritoryDialog
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportEvent
import com.garnofen.drive.util.rx.LifecycleBinder

/**
 * A Compose screen for importing files.
 */
class FileImportComposeFragment : ActiveManifestDestinationFragment() {
    override val layoutId: Int = R.layout.compose_fragment
    /**
     * Bound to the view lifecycle in initViews, so handles added to it end with the view.
     */
    private val lifecycleSubscriptions = LifecycleBinder()

    /**
     * Looked up from the component on each access rather than stored.
     */
    private val navigator: FileImportRibComponent
        get() = component.subRib.fileImport

    override fun initViews() {
        lifecycleSubscriptions.bind(viewLifecycleOwner)
        val router = ChildFragmentRouter(childFragmentManager)
        val composeView = findView(R.id.fullComposeView) as ComposeView
         // Ties disposal of the composition to the view tree's lifecycle, which follows the
         // fragment's view rather than the fragment itself.
         composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        val flowController = FileImportFlowController(childFragmentRouter = router, ribComponent = navigator)
        composeView.setContent {
            garnoFenAppTheme {
                // The attach below runs on every recomposition of this content. Its cast requires
                // the state relay to be an AndroidCsvFileImportNavigator; any other type throws.
                flowController.FileImportFlowPage()
                // Essential to attach the nav controller to the navigator for controlling the navigation from outside, i.e. an external RxObservable.
                (navigator.interactor.stateRelay as AndroidCsvFileImportNavigator).attachController(flowController.navController)
            }
        }

        // The events subscription uses tag "FICF-FIFI-SR" and is released with the view through
        // the binder.
        lifecycleSubscriptions.addDisposeHandle(
            navigator.interactor.stateRelay.events.subscribeIgnoringErrors("FICF-FIFI-SR") { state ->
                if (state is CsvFileImportEvent.Cancel) {
                    // Dismissing the dialog calls onDismissTerritoryDialog, which re-checks the
                    // selector's ready state.
                    val territoryDialog = SelectTerritoryDialog.create(::onDismissTerritoryDialog)

                    territoryDialog.show(childFragmentManager, "SelectTerritoryDialog")
                }
                else if (state is CsvFileImportEvent.RowSelected) {
                    // The count shown in the toast is the event's rowIndex value.
                    val dataRowCount = state.rowIndex
                    // The context is null once the fragment is detached, and the toast is skipped
                    // in that case.
                    context?.let {
                        Toast.makeText(it, "Imported $dataRowCount stops from file", Toast.LENGTH_LONG).show()
                    }
                }
            }
        )
    }

    private fun onDismissTerritoryDialog() {
        navigator.fileSelectionView.refreshReadyState()
    }

    override fun onResume() {
        super.onResume()
        // Any exception from the refresh is caught and discarded, so it never stops onResume.
        try {
            navigator.fileSelectionView.refreshReadyState()
        } catch (e: Exception) {
        }
    }
}
