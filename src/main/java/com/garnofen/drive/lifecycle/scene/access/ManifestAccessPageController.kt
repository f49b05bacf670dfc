package com.garnofen.drive.lifecycle.scene.access

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.ManifestDateGroup
import app.core.ManifestItem
import app.core.ScheduleDate
import app.core.Spacer
import javax.inject.Inject
import app.core.b60

/**
 * The Compose UI for browsing manifests grouped by date. It forwards navigation, opening, deletion
 * and paging to the presenter and keeps only the pending-delete id as local state.
 */
class ManifestAccessPageController @Inject constructor(
    private val presenter: ManifestAccessPagePresenter,
    private val timeFormatter: TimeFormatter,
) {
    // Id of the manifest awaiting delete confirmation; null while no dialog is shown.
    private val manifestToDelete = mutableStateOf<String?>(null)

    @Composable
    fun ManifestAccessPage() {
        val scaffoldState = rememberScaffoldState()
        val manifestDates = presenter.manifestDates
        val earliestLoadedDate = presenter.earliestLoadedDate

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = { Text("Route Lookup") },
                    navigationIcon = {
                        IconButton(IconClickAction()) {
                            Icon(Icons.Default.Menu, contentDescription = null)
                        }
                    },
                )
            },
            // Only reads the host state; no snackbar host is composed here.
            snackbarHost = { scaffoldState.snackbarHostState },
        ) {
            // Back presses inside this scaffold go to presenter.navigateUp instead of the system
            // default.
            BackHandler(onBack = NavigateUpAction())
            ManifestList(manifestDates, earliestLoadedDate)
        }

        ConfirmDeleteManifestDialog()
    }

    private inner class NavigateUpAction() : () -> Unit {
        override fun invoke() = presenter.navigateUp()
    }

    private inner class IconClickAction() : () -> Unit {
        override fun invoke() = presenter.openMenu()
    }

    @Composable
    private fun ConfirmDeleteManifestDialog() {
        // Returning before AlertDialog keeps the dialog out of composition entirely; setting
        // manifestToDelete to a non-null id is the only thing that shows it.
        if (manifestToDelete.value == null) return
        AlertDialog(
            onDismissRequest = DismissDialogAction(),
            title = { Text("Confirm Delete") },
            confirmButton = {
                TextButton(onClick = ConfirmDeleteAction()) {
                    Text("Confirm")
                }
            },
        )
    }

    private inner class ConfirmDeleteAction() : () -> Unit {
        override fun invoke() {
            // The id is read before clearing, so the delete runs at most once per confirmation; a
            // null here does nothing, and the state still ends up null.
            manifestToDelete.value?.let {
                presenter.deleteManifest(it)
            }
            // Clearing after the delete closes the dialog; leaving the id set would keep the
            // dialog on screen after confirming.
            manifestToDelete.value = null
        }
    }

    private inner class DismissDialogAction() : () -> Unit {
        override fun invoke() {
            manifestToDelete.value = null
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun ManifestList(manifestDates: List<ManifestDateGroup>, earliestLoadedDate: ScheduleDate) {
        LazyColumn {
            // Keys must stay unique across the whole LazyColumn. Two groups with the same date
            // would collide on these header and footer keys, and a manifest id that repeats in any
            // group would collide too.
            manifestDates.forEach { schedule ->
                item(key = "date-${schedule.date}") {
                    Text(
                        text = timeFormatter.formatDate(schedule.date),
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .animateItemPlacement(),
                        color = b60.b.c(),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.e.f(),
                    )

                    Spacer(Modifier.height(16.dp))
                }

                items(
                    items = schedule.manifests,
                    key = { it.id },
                ) { manifest ->
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .animateItemPlacement()
                    ) {
                        ManifestListItem(manifest)
                        Spacer(Modifier.height(16.dp))
                    }
                }

                // The footer key adds "-footer" so it cannot equal its own group's header key.
                item(key = "date-${schedule.date}-footer") {
                    Spacer(Modifier.height(16.dp))
                }
            }

            // This key is fixed, so the button keeps its identity when groups are added above it.
            item(key = "loadNextBatchButton") {
                LoadNextManifestBatchButton(earliestLoadedDate)
            }
        }
    }

    @Composable
    private fun ManifestListItem(manifest: ManifestItem) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = OpenManifestAction(manifest))
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(manifest.id, modifier = Modifier.weight(1f))
            // This click stores the id and opens the dialog; nothing is deleted until the user
            // confirms.
            IconButton(onClick = SelectManifestAction(manifest)) {
                Icon(Icons.Default.Delete, contentDescription = null)
            }
        }
    }

    private inner class OpenManifestAction(private val manifest: ManifestItem) : () -> Unit {
        override fun invoke() = presenter.openRoute(manifest.route.id)
    }

    private inner class SelectManifestAction(private val manifest: ManifestItem) : () -> Unit {
        override fun invoke() {
            manifestToDelete.value = manifest.id
        }
    }

    @Composable
    private fun LoadNextManifestBatchButton(earliestLoadedDate: ScheduleDate) {
        Column(Modifier.fillMaxWidth()) {
            // The date comes from the value read at composition, so a press uses the earliest date
            // of the list as last drawn.
            Button(
                onClick = { presenter.loadManifestsBefore(earliestLoadedDate) },
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 16.dp),
            ) {
                Text(text = "Load earlier")
            }
            Spacer(Modifier.height(16.dp))
        }
    }
}
