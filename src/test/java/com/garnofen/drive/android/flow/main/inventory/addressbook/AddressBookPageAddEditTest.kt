/*
 * Builds the address book's inventory component in-process, with no running app. It uses a
 * RouteFactoryHolder over an in-memory AddressBookStore and mock download and update APIs. A
 * geocoder places any suggestion at one latitude, and an autocomplete finder returns no results.
 * Inline schedulers and an unconfined coroutine scope make each call's effects visible when it
 * returns. The first test records what AddressBookPageScene sends to the scene router for Add and
 * Edit. The second opens the saved address page, types into its fields through Compose semantics
 * and reads what the store received.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import android.app.Application
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import app.core.ChildFragmentRouter
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.garnoFenAppTheme
import app.core.AddressBookSource
import app.core.AddressInfo
import app.core.CoroutineLauncher
import app.core.GestratLimits
import app.core.TripleSource
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.scaffold.rx.asCommonSingle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.core.AndroidTimeFactory
import app.core.ApiLogger
import app.core.CountryContext
import app.core.InventoryManagementRibBuilder
import app.core.LookupParams
import app.core.LookupResult
import app.core.LookupTask
import app.core.PlaceGeocoder
import app.core.RouteFactoryHolder
import com.badoo.reaktive.completable.completableOfEmpty
import com.badoo.reaktive.observable.subscribe
import com.badoo.reaktive.single.singleOf
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.AppSessionModule
import com.garnofen.drive.mpp.flow.main.addressfinder.PlaceLookupQueryHandler
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry
import com.garnofen.drive.mpp.location.addressbook.presenter.AddressBookEvent
import com.garnofen.drive.mpp.location.geocode.AutocompleteSuggestionFinder
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.mocking.api.AddressBookDownloadApiMocker
import com.garnofen.drive.mpp.mocking.api.AddressBookStore
import com.garnofen.drive.mpp.mocking.api.AddressBookUpdateApiMocker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressBookPageAddEditTest {

    private val time = AndroidTimeFactory()
    /**
     * Launched coroutines run at once on the calling thread up to their first suspension
     * (Dispatchers.Unconfined), so session work starts before the launching call returns.
     */
    private val inline = object : CoroutineLauncher, CoroutineScope by CoroutineScope(Dispatchers.Unconfined) {}
    private val store = AddressBookStore()
    /**
     * A local cache that holds nothing: reads give an empty list and writes complete at once, so
     * the tests' entries live only in the manager and the store.
     */
    private val cache = object : core.AddressBookRepository {
        override fun getAll() = singleOf(emptyList<AddressBookEntry>())
        override fun storeSavedAddress(entry: AddressBookEntry) = completableOfEmpty()
        override fun deleteSavedAddress(id: String) = completableOfEmpty()
        override fun replaceAll(entries: Collection<AddressBookEntry>) = completableOfEmpty()
        override fun getLastRefreshAt() = time.currentTimeProvider()
    }
    /**
     * Place search that never suggests anything, so the lookup presenter is left with only the
     * query it is given.
     */
    private val noPlaces = object : AutocompleteSuggestionFinder {
        override fun findSuggestions(params: LookupParams) = object : LookupTask {
            override val requestParams = params
            override fun getLogger() = ApiLogger(GeocodeProvider.GPL, params)
            override fun execute() = singleOf(LookupResult.success(params, emptyList()))
        }
    }

    // As the main session builds its inventory (MainSessionSubRibFactory, the Android scene router).
    private val addressBook = RouteFactoryHolder(
        time.currentTimeProvider, inlineSchedulers, { }, cache,
        AddressBookDownloadApiMocker(store).createMockApi(), AddressBookUpdateApiMocker(store).createMockApi(),
        CountryContext(Country("Ireland", "Éire", "ie", "irl")),
    ).create()
    /**
     * Its scene requests are what the first test records.
     */
    private val sceneRouter = AndroidInventorySceneRouter(inlineSchedulers) { }
    /**
     * Wired as the main session does, with the same inline schedulers throughout and the geocoder
     * below, which turns any suggestion into a place at latitude 53.0 named by its primary text.
     */
    private val inventory = InventoryManagementRibBuilder(
        AppSessionModule(time, inlineSchedulers, TripleSource(inline, inline, inline), AddressBookSource(RuntimeEnvironment.getApplication())),
        addressBook, sceneRouter, PlaceLookupQueryHandler(time.currentTimeProvider, noPlaces),
        object : PlaceGeocoder {
            override fun geocodePlaceSuggestion(placeSuggestion: AddressInfo, geocodingStrategy: GestratLimits?) =
                singleOf(placeAt(placeSuggestion.primary.toString(), 53.0)).asCommonSingle()
        }, { DistanceUnit.METRIC },
    ).build().inventoryManagementComponent()
    /**
     * The scene is the page's model without UI, so its searchQuery and handlers are driven
     * directly.
     */
    private val scene = AddressBookPageScene(inventory.addressBookPresenter)

    @Test
    fun addWithAQueryOpensThePlaceSearchAndEditOpensTheEntrysEditor() {
        val requests = mutableListOf<AddressBookEvent>()
        // Subscribed before any action so that every request is caught; with inline schedulers
        // each one arrives before the triggering call returns.
        sceneRouter.sceneRequests().subscribe { requests += it }

        scene.searchQuery.value = "Dock"
        // onAddAddressClicked is private to the scene, so reflection calls it as the page's Add
        // button would, with "Dock" already in the search box.
        AddressBookPageScene::class.java.getDeclaredMethod("onAddAddressClicked").apply { isAccessible = true }.invoke(scene)
        // single() fails if Add sent more than one request, and the cast fails unless it is a
        // SearchQueryChanged carrying the box's text.
        assertEquals("Dock", (requests.single() as AddressBookEvent.SearchQueryChanged).query)
        // The lookup presenter already holds the query, so the place search opens on "Dock".
        assertEquals("Dock", inventory.addressLookupPresenter.currentViewState().query)

        // Adds an entry through the manager: an editor is started from a waypoint and completed
        // with the alias Depot, which leaves exactly one entry in the manager's content.
        addressBook.addressBookManager.createEditorFromWaypoint(placeAt("1 Dock Rd", 53.35))
            .let { it.complete(it.entry.copy(alias = "Depot")) }
        var alias: String? = null
        // Stays null until the form presenter holds a saved address, so Depot below shows that
        // Edit handed the entry over.
        inventory.addressFormPresenter.listenToSavedAddress().subscribe { alias = it.value?.alias }

        // Runs what the page runs when a row's Edit is tapped, for the single entry added above.
        SavedAddressEditLambda(scene, addressBook.addressBookManager.getContent().entries.single()).invoke()
        // Edit reaches the scene router as AddressNameEntered; only the class is compared.
        assertEquals(AddressBookEvent.AddressNameEntered::class.java, requests.last().javaClass)
        assertEquals("Depot", alias)
    }

    @Test
    fun theEditedAddressLinesAndPostcodeAreSavedAndUploaded() {
        // Same setup as the first test: one saved entry, opened through Edit so that the form
        // presenter holds it before the page is shown.
        addressBook.addressBookManager.createEditorFromWaypoint(placeAt("1 Dock Rd", 53.35))
            .let { it.complete(it.entry.copy(alias = "Depot")) }
        SavedAddressEditLambda(scene, addressBook.addressBookManager.getContent().entries.single()).invoke()

        // The entry's page, as the inventory shows it.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The page is bound to the form presenter that received the entry, and routes through the
        // activity's fragment manager.
        val page = SavedAddressPageController.create(ChildFragmentRouter(activity.supportFragmentManager), inventory.addressFormPresenter)
        activity.setContent { garnoFenAppTheme { page.SavedAddressPage() } }
        // Runs the posted composition so that the semantics tree exists before it is read.
        ShadowLooper.idleMainLooper()
        // The content frame's first child is the ComposeView added by setContent, and that view's
        // first child is the Compose root whose semantics owner is read.
        val root = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        // Finds the first merged node whose texts include the field's label string and calls its
        // SetText action, as typing would; first() throws if no field shows that label.
        fun type(label: Int, text: String) = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .first { node -> activity.getString(label) in node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        type(R.string.address_line_1_label, "2 Dock Rd")
        type(R.string.address_line_2_label, "Unit 4")
        type(R.string.postcode_label, "D01 F5P2")
        type(R.string.alias_label, "Main depot")
        // What the page's check button calls.
        inventory.addressFormPresenter.onSavePressed()

        // The store holds what the update API received, and single() requires exactly one uploaded
        // entry.
        val uploaded = store.build().single()
        // All four edits reach the upload: the new alias, both address lines and the postcode.
        assertEquals(listOf("Main depot", "2 Dock Rd", "Unit 4", "D01 F5P2"),
            listOf(uploaded.alias, uploaded.location.line1, uploaded.location.line2, uploaded.location.postcode))
    }
}
