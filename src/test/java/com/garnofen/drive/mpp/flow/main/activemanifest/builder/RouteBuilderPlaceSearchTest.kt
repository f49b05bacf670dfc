/*
 * Drives the add-stops place search end to end: a fake place service and a real address book feed
 * the query handler, and the interactor turns the mixed suggestions into route stops. Queries go
 * in through submitQuery and come out as Result events on the interactor's query state. Picking a
 * suggestion geocodes it, adds a stop and publishes an editor for that stop on the event
 * publisher. Everything runs on inline schedulers, so each call has finished by the time it
 * returns.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.builder

import app.core.AddressBookLookup
import app.core.AddressFinderEvent
import app.core.AddressInfo
import app.core.AndroidTimeFactory
import app.core.ApiLogger
import app.core.GestratLimits
import app.core.LookupParams
import app.core.LookupResult
import app.core.LookupTask
import app.core.ManifestEndActivitySource
import app.core.MixOption
import app.core.MixerSettings
import app.core.PlaceGeocoder
import app.core.StopIdGenerator
import com.badoo.reaktive.observable.subscribe
import com.badoo.reaktive.single.singleOf
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import com.garnofen.drive.mpp.flow.main.addressfinder.PlaceLookupQueryHandler
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.location.addressbook.AddressBookManager
import com.garnofen.drive.mpp.location.geocode.AutocompleteSuggestionFinder
import com.garnofen.drive.mpp.location.geocode.addressbook.AddressBookMixingAutocompleteSuggestionFinder
import com.garnofen.drive.mpp.scaffold.rx.asCommonSingle
import com.garnofen.drive.mpp.util.time.DateTimeValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.badoo.reaktive.single.subscribe
import org.junit.Test

class RouteBuilderPlaceSearchTest {

    private val time = AndroidTimeFactory()
    private val route = emptyRoute(time, AtomicManifestFactory(time), inlineSchedulers)
    private val addressBook = AddressBookManager({ DateTimeValue(1_700_000_000_000) }, inlineSchedulers)

    // The place service: it finds "2 Dock Rd" for any text and resolves its suggestion to that place
    // (or fails to, while [geocodingFails]).
    private val dock2 = placeAt("2 Dock Rd", 53.34)
    private var geocodingFails = false
    /**
     * One object serves both suggestion lookup and the interactor's geocoding. Whatever the query
     * text, each lookup answers with a single suggestion carrying dock2's provider and external
     * id.
     */
    private val places = object : AutocompleteSuggestionFinder, PlaceGeocoder {
        override fun findSuggestions(params: LookupParams) = object : LookupTask {
            override val requestParams = params
            override fun getLogger() = ApiLogger(dock2.geocodeProvider, params)
            override fun execute() = singleOf(LookupResult.success(params, listOf(
                AddressInfo("2 Dock Rd", "Dublin", "2 Dock Rd, Dublin", dock2.geocodeProvider, dock2.geocoderExternalId, emptySet(), null)
            )))
        }
        // Ignores the suggestion and strategy it is given. The flag is read on each call, so a
        // test can switch it before adding a stop.
        override fun geocodePlaceSuggestion(placeSuggestion: AddressInfo, geocodingStrategy: GestratLimits?) =
            (if (geocodingFails) com.badoo.reaktive.single.singleOfError<Waypoint>(IllegalStateException("no match"))
            else singleOf(dock2)).asCommonSingle()
    }

    // As ActiveManifestSubRibBuilder.generateManifestBuilderComponent joins them.
    private val events = ManifestBuilderEventPublisher()
    /**
     * ADDRESS_BOOK_FIRST puts saved entries ahead of place results, which is the order the first
     * test asserts.
     */
    private val queries = PlaceLookupQueryHandler(time.currentTimeProvider, AddressBookMixingAutocompleteSuggestionFinder(
        places, AddressBookLookup(addressBook), object : MixerSettings { override fun mixOption() = MixOption.ADDRESS_BOOK_FIRST }
    ))
    private val search = AddStopsPlaceLookupInteractor(
        route, events, queries, places, WaypointToStopBuilder(route), { ProductServiceLevel.STANDARD },
        addressBook, StopIdGenerator(ManifestEndActivitySource(route))
    )

    /**
     * Keeps the results of the last Result event. It relies on that event arriving before
     * submitQuery returns; otherwise it gives an empty list.
     */
    private fun suggestionsFor(text: String): List<AddressInfo> {
        var shown = emptyList<AddressInfo>()
        search.getQueryState().subscribe(onNext = { if (it is AddressFinderEvent.Result) shown = it.result.results })
        queries.submitQuery(text)
        return shown
    }

    @Test
    fun aPlaceAndASavedAddressFoundByTheSearchBecomeStopsOfTheRoute() {
        // Saves 1 Dock Rd with an alias and notes. The alias is what the suggestion later shows as
        // its primary text.
        addressBook.createEditorFromWaypoint(placeAt("1 Dock Rd", 53.35)).let { it.complete(it.entry.copy(alias = "Depot", notes = "Gate 4")) }

        val found = suggestionsFor("Dock")
        // The driver's saved address comes first, then the places found.
        assertEquals(listOf("Depot", "2 Dock Rd"), found.map { it.primary.toString() })

        // Added in reverse of the shown order, so the stop order follows the adds: 2 Dock Rd
        // first, then the saved 1 Dock Rd.
        search.addPlaceSuggestionAsNewStop(found[1])
        search.addPlaceSuggestionAsNewStop(found[0])

        val stops = route.getStopsCopy()
        assertEquals(listOf("2 Dock Rd", "1 Dock Rd"), stops.map { it.waypoint.geocoderExternalId })
        // The saved entry's notes carry over to the stop's one service, and the publisher's editor
        // points at the stop added last.
        assertEquals("Gate 4", stops[1].services.single().notes)
        assertEquals(stops[1].id, events.currentEditor!!.stop!!.id)
    }

    @Test
    fun aPlaceThatCannotBeGeocodedAddsNoStop() {
        // With no saved addresses, only the place service answers, so the search yields exactly
        // the one suggestion that single() requires.
        geocodingFails = true
        val process = search.addPlaceSuggestionAsNewStop(suggestionsFor("Dock").single())

        var failure: Throwable? = null
        // The failure reaches the process's result as an error. The route stays empty, and the
        // editor exists but holds no stop.
        process.observeResult().subscribe(onError = { failure = it })
        assertTrue(failure is PlaceSuggestionCannotBeGeocodedException)
        assertTrue(route.getStopsCopy().isEmpty())
        assertEquals(null, events.currentEditor!!.stop)
    }
}
