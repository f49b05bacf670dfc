/*
 * Renders the stop list of the active manifest and keeps the state that its header, search and
 * order dialog share. Content records the latest view state and coroutine scope, which later lets
 * invokeScrollToNextStop and the header work outside composition. shownItems decides between the
 * search result and the full list for both the rows and the scroll target. Picking an order goes
 * straight to the presenter.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import shared.StopActionHandler
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.rib.ActiveManifestMainScenePresenter
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.sheet.AmStopsListTabViewState
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestListOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The stops tab of the active manifest's bottom sheet: a header with the stop count, search,
 * skip-to-next and the order and filter dialog, then one card per activity.
 */
internal class ActiveManifestStopListComposer(
    val presenter: ActiveManifestMainScenePresenter,
    val navigator: StopActionHandler,
) {
    /**
     * The text typed into the search field. This state is read and written by the header's search
     * content.
     */
    val searchQuery: MutableState<String> = mutableStateOf("")

    /**
     * The search result while a query is typed; null shows every activity.
     */
    val filteredStops: MutableState<List<ActiveManifestActivityItem>?> = mutableStateOf(null)

    /**
     * While true, Content draws the order and filter dialog above the list.
     */
    val showOrderDialog: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Assigned on each composition of Content. invokeScrollToNextStop uses it only once viewState
     * is set, and both are set in the same call.
     */
    lateinit var coroutineScope: CoroutineScope

    /**
     * Swaps the header between the count-and-actions row and the search field.
     */
    private val isSearching = mutableStateOf(false)
    private val searchFieldFocusRequester = FocusRequester()
    private val listState = LazyListState()
    /**
     * The state from the latest composition, or null until Content first runs. Callers that run
     * outside composition return early while it is null.
     */
    private var viewState: AmStopsListTabViewState? = null

    /**
     * Scrolls to the first stop still pending or in progress; the list's first row is the header.
     */
    fun invokeScrollToNextStop() {
        // The early return also protects the lateinit coroutineScope, because it is set right
        // after viewState.
        val state = viewState ?: return
        // The search is done over the shown rows, so while a search is active only matching stops
        // count. For example, with shown items [done stop, pending stop], the index is 1.
        val index = shownItems(state).indexOfFirst {
            it is ActiveManifestActivityItem.StopItem &&
                (it.latestMaStatusEvent.status.code == MaStatusCode.PENDING ||
                    it.latestMaStatusEvent.status.code == MaStatusCode.IN_PROGRESS)
        }
        if (index >= 0) {
            // The list position is one more than the item index because of the header row. In the
            // example, index 1 scrolls to list position 2.
            coroutineScope.launch { listState.animateScrollToItem(index + 1) }
        }
    }

    /**
     * A non-null search result is used even when it is empty, so a search that matches nothing
     * shows no rows instead of every activity.
     */
    private fun shownItems(state: AmStopsListTabViewState): List<ActiveManifestActivityItem> =
        filteredStops.value ?: state.activityList.items

    @Composable
    fun Content(state: AmStopsListTabViewState) {
        viewState = state
        coroutineScope = rememberCoroutineScope()
        val items = shownItems(state)
        // The dialog stays composed while the flag is true. Dismissing it calls
        // OrderActivityHideDialogLambda.
        if (showOrderDialog.value) {
            Dialog(onDismissRequest = OrderActivityHideDialogLambda(this)) {
                Surface {
                    OrderActivityContentLambda(this, state.displayOptions.manifestListOrder, state.displayOptions)()
                }
            }
        }
        LazyColumn(state = listState) {
            // The header has a fixed key, so it keeps its place and state while the stop rows
            // change below it.
            item(key = "stopsListHeader") { StopsListPanelContent(this@ActiveManifestStopListComposer)(this) }
            items(
                count = items.size,
                key = ItemKeyLambda(StopKeySelector.KEY_SELECTOR, items),
                contentType = ItemContentTypeLambda(items),
            ) { index ->
                ItemContentLambda(items, state, this@ActiveManifestStopListComposer)(this, index)
            }
        }
    }

    /**
     * While searching, the search field takes the place of the stop count and the actions.
     */
    @Composable
    fun renderStopsListHeader() {
        val state = viewState ?: return
        val toggleSearch = ToggleSearchAction(isSearching, this, searchFieldFocusRequester)
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = SrPageStyle.startPadding),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The weight lets the search field fill the width that the hidden count and actions
            // leave free.
            AnimatedVisibility(visible = isSearching.value, modifier = Modifier.weight(1f)) {
                SearchHeaderContent(searchFieldFocusRequester, this@ActiveManifestStopListComposer, toggleSearch)(this)
            }
            AnimatedVisibility(visible = !isSearching.value) {
                StopsListHeaderCountLambda(state.activityList.stopCount)(this)
            }
            AnimatedVisibility(visible = !isSearching.value) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    StopsListHeaderActionsLambda(state.displayOptions, this@ActiveManifestStopListComposer)(this@AnimatedVisibility)
                    IconButton(onClick = toggleSearch) {
                        Icon(Icons.Filled.Search, contentDescription = stringResource(com.garnofen.drive.R.string.searchForStops_hint))
                    }
                }
            }
        }
    }

    @Composable
    fun RenderOrderByDialogRadioOption(
        currentlySelectedValue: ActiveManifestListOrder,
        value: ActiveManifestListOrder,
        label: Int,
    ) {
        // Both the row and its radio button call setOrder, so a tap anywhere on the row picks the
        // option. The radio shows as selected when value equals the current order.
        Row(
            modifier = Modifier.fillMaxWidth().clickable { presenter.setOrder(value) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioButton(selected = currentlySelectedValue == value, onClick = { presenter.setOrder(value) })
            Text(text = stringResource(label))
        }
    }
}
