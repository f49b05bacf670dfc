package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import app.core.AddressBookController
import app.core.AddressBookState
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.EndTimeResult
import androidx.compose.runtime.mutableStateOf
import com.badoo.reaktive.disposable.plusAssign
import app.core.SchedulerProvider2
import androidx.compose.runtime.MutableState as StateHolder

/**
 * Android wrapper around [AddressBookController] that renders the address book page and keeps
 * its state in step with the controller's view state.
 */
class AddressBookPageController private constructor(
    private val lifecycleOwner: SchedulerProvider2,
    private val dependencies: AddressBookController,
    // The full page (top bar, add button, pull to refresh) rather than only its list.
    private val isTwoPane: Boolean,
) : Cancellable {
    /**
     * Holds the view-state subscription so that dispose() stops updates to pageState.
     */
    private val disposables = CompositeDisposable()
    /**
     * Starts from EndTimeResult.empty() so the page can render before the first view state
     * arrives.
     */
    private val pageState: StateHolder<EndTimeResult<AddressBookState>> =
        mutableStateOf(EndTimeResult.empty())
    private val scene = AddressBookPageScene(dependencies)

    @Composable
    fun renderAddressBookPage() {
        // Only the two-pane layout registers a back handler and draws the full frame. The
        // single-pane layout renders just the content of the current result.
        if (isTwoPane) {
            // Back first hides the action row, otherwise resets the expanded entries.
            BackHandler {
                if (scene.isActionRowVisible.value) {
                    scene.isActionRowVisible.value = false
                } else {
                    scene.reset()
                }
            }
            scene.AddressBookPageFrame(pageState.value)
        } else {
            scene.AddressBookPageContent(pageState.value.orNull())
        }
    }

    /**
     * Ends the subscription made in create(). After this, pageState keeps its last value.
     */
    override fun cancel() = disposables.dispose()

    private fun setPageState(result: EndTimeResult<AddressBookState>) {
        pageState.value = result
    }

    fun subscribeToViewState() {
        // Results are moved to the main scheduler before they are written to the Compose state
        // that the page reads. Errors are ignored under the "ABPC-VS" tag, so a failed stream
        // leaves the last state shown.
        disposables += dependencies.observeContent()
            .observeOn(lifecycleOwner.main())
            .subscribeIgnoringErrors("ABPC-VS") { setPageState(it) }
    }

    companion object {
        /**
         * The constructor is private, so create() is the only way to build one. It always
         * subscribes before returning, and each extra call to subscribeToViewState() adds another
         * subscription.
         */
        fun create(
            lifecycleOwner: SchedulerProvider2,
            dependencies: AddressBookController,
            isTwoPane: Boolean = true,
        ): AddressBookPageController {
            val controller = AddressBookPageController(
                lifecycleOwner = lifecycleOwner,
                dependencies = dependencies,
                isTwoPane = isTwoPane,
            )
            controller.subscribeToViewState()
            return controller
        }
    }
}
