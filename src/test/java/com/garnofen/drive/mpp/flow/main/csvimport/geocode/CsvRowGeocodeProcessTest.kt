/*
 * Tests CsvRowGeocodeProcess, which geocodes one CSV row's address through a chain of geocoders,
 * and FileImportGeocodeProcess, which runs a document's rows. Providers made with finds and fails
 * log each query into calls, so the tests can assert the order of lookups and where the chain
 * stopped. The region config turns on a bounding box over part of Ireland, and results outside it
 * do not end the chain. The chain's order, as the tests show, is default, aws, tertiary, then
 * secondary, with null entries skipped. The last test drives both delays and timeouts with a
 * hand-moved Clock.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.geocode

import app.core.CountryContext
import app.core.CountryProvider
import app.core.CsvDocument
import app.core.CsvRow
import app.core.GeocodeConfig
import app.core.GeocodeResult
import app.core.SchedulerProvider
import com.badoo.reaktive.scheduler.Scheduler
import com.badoo.reaktive.scheduler.computationScheduler
import com.badoo.reaktive.single.delay
import com.badoo.reaktive.single.singleOf
import com.badoo.reaktive.single.singleOfError
import com.badoo.reaktive.single.subscribe
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty.FULL_ADDRESS
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CsvRowGeocodeProcessTest {

    /**
     * The box spans latitudes 53 to 54 and longitudes -7 to -5. The point (53.35, -6.26) is inside
     * it, while (40.7, -74.0) and (0.0, 0.0) are outside.
     */
    private val box = BoundingBox(northEast = GeoPoint(54.0, -5.0), southWest = GeoPoint(53.0, -7.0))
    private val region = FileImportGeocoderConfig(
        isBoundingBoxEnabled = true, boundingBox = box, countryCode = "IE",
        countryConfig = CountryContext(Country("Ireland", "Éire", "ie", "irl"))
    )
    /**
     * All providers in a test share this log. JUnit makes a new instance for each test, so it
     * starts empty.
     */
    private val calls = mutableListOf<String>()

    // The lookups answer at once; the per-lookup timeout runs on a real timer that they beat.
    private val schedulers = object : SchedulerProvider by inlineSchedulers {
        override fun computation() = computationScheduler
    }

    /**
     * A row at index 3 whose only cell is the address, mapped as its full address.
     */
    private fun row(address: String) = CsvRow(3, listOf(address), mapOf(FULL_ADDRESS to address), emptyList())

    /**
     * The provider ignores the limit, box and country it is given and answers with one waypoint
     * for each point.
     */
    private fun finds(name: String, vararg points: GeoPoint) = CountryProvider { query, _, _, _, _ ->
        calls += "$name:$query"
        singleOf(GeocodeResult(points.map { Waypoint(EntityId.createLocal(), it, null, GeocodeProvider.UNKNOWN, "x") }))
    }

    private fun fails(name: String) = CountryProvider { query, _, _, _, _ ->
        calls += "$name:$query"
        singleOfError(IllegalStateException("offline"))
    }

    private fun geocode(row: CsvRow, chain: GeocodeConfig): Pair<GeocodeRowResult?, CsvRowGeocodeProcess> {
        val process = CsvRowGeocodeProcess(row, schedulers, { region }, chain)
        var result: GeocodeRowResult? = null
        // Subscribing before start catches a result that inline schedulers deliver during start.
        // If nothing has arrived yet, the returned result is null.
        process.getResult().subscribe { result = it }
        process.start()
        return result to process
    }

    @Test
    fun aRowFallsThroughFailedAndOutOfAreaLookupsToTheFirstMatchInsideTheBox() {
        val inside = GeoPoint(53.35, -6.26)
        val (result, process) = geocode(
            row("1 Main St, Dublin"),
            GeocodeConfig(
                defaultGeocoder = fails("places"),
                awsGeocoder = finds("aws", GeoPoint(40.7, -74.0)),
                tertiaryGeocoder = finds("device", inside),
                secondaryGeocoder = finds("google", inside)
            )
        )

        val success = result as GeocodeRowResult.SuccessCsvRowGeocodeResult
        // The match came from the tertiary geocoder, which is reported as ADR.
        assertEquals(GeocodeProvider.ADR, success.geocoder)
        assertEquals(inside, success.resultWaypoint!!.location)
        // The secondary geocoder is never asked because the tertiary geocoder's match inside the
        // box ends the chain.
        assertEquals(listOf("places:1 Main St, Dublin", "aws:1 Main St, Dublin", "device:1 Main St, Dublin"), calls)
        val attempts = process.getTrackingInfo().geocodeAttemptResults
        // There is one attempt for each geocoder called. The failed default has 0 matches, and aws
        // had 1 match but outside the box.
        assertEquals(listOf(true, false, false), attempts.map { it.isError })
        assertEquals(listOf(0, 1, 1), attempts.map { it.matchCount })
    }

    @Test
    fun aRowThatNoGeocoderPlacesInTheBoxEndsAsNoMatchAfterSkippingMissingOnes() {
        val (result, _) = geocode(
            row("Nowhere"),
            GeocodeConfig(null, finds("aws"), null, finds("google", GeoPoint(0.0, 0.0)))
        )

        assertTrue(result is GeocodeRowResult.NoMatchCsvRowGeocodeResult)
        // The null default and tertiary entries make no calls. The secondary geocoder's only
        // point, (0, 0), lies outside the box.
        assertEquals(listOf("aws:Nowhere", "google:Nowhere"), calls)
    }

    @Test
    fun aRowWithoutAnAddressIsInvalidAndNeverLookedUp() {
        // A blank address makes the row invalid before any geocoder is asked.
        val (result, _) = geocode(row(" "), GeocodeConfig(finds("places"), null, null, null))

        assertTrue(result is GeocodeRowResult.InvalidRowCsvRowGeocoderResult)
        assertTrue(calls.isEmpty())
    }

    @Test
    fun aFileRowWhoseFirstGeocoderAnswersLateStillGoesOnToTheNext() {
        // The first lookup answers, with nothing, after 25 s (inside its own 30 s); the next finds the row.
        val clock = Clock()
        val inside = GeoPoint(53.35, -6.26)
        // The answer from places is delayed by 25000 ms on the test clock rather than in real
        // time.
        val late = CountryProvider { query, max, northEast, southWest, country ->
            finds("places").geocodeFromLocationName(query, max, northEast, southWest, country).delay(25_000L, clock)
        }
        val row = CsvRow(1, listOf("1 Main St, Dublin"), mapOf(FULL_ADDRESS to "1 Main St, Dublin"), emptyList())
        // Making computation the test clock puts the lookup delay and the timeouts on one time
        // line that only advanceTo moves.
        val fileImport = FileImportGeocodeProcess(object : SchedulerProvider by inlineSchedulers {
            override fun computation() = clock
        }, CsvDocument(listOf(row)), { region }, GeocodeConfig(late, finds("aws", inside), null, null))
        var results: Map<*, *>? = null
        fileImport.resultSingle.subscribe { results = it.params }
        fileImport.processAllRows()
        // Advancing to 60000 runs the 25000 ms answer, which is empty, so the chain moves on to
        // aws. Any timeouts due by then also fire.
        clock.advanceTo(60_000L)

        assertEquals(listOf("places:1 Main St, Dublin", "aws:1 Main St, Dublin"), calls)
        // Results are keyed by the row's index, here 1.
        assertTrue(results!![1] is GeocodeRowResult.SuccessCsvRowGeocodeResult)
    }

    /** A clock the test moves by hand, for the lookups' and the rows' timeouts. */
    private class Clock : Scheduler {
        private var now = 0L
        /**
         * Each entry holds its due time, the executor that submitted it, and the task.
         */
        private val tasks = mutableListOf<Triple<Long, Scheduler.Executor, () -> Unit>>()

        override fun newExecutor(): Scheduler.Executor = object : Scheduler.Executor {
            override var isDisposed = false
            override fun dispose() { isDisposed = true; cancel() }
            // Cancelling removes only the tasks this executor submitted.
            override fun cancel() { tasks.removeAll { it.second === this } }
            // The due time counts from the clock's current time, so a task submitted while another
            // runs is due relative to that task's time.
            override fun submit(delayMillis: Long, task: () -> Unit) { tasks += Triple(now + delayMillis, this, task) }
            override fun submitRepeating(startDelayMillis: Long, periodMillis: Long, task: () -> Unit) = error("not used")
        }

        override fun destroy() = Unit

        fun advanceTo(time: Long) {
            while (true) {
                // This picks the earliest task due by the target time, on each pass. Tasks that
                // running tasks add are picked up if they fall due in time.
                val next = tasks.filter { it.first <= time }.minByOrNull { it.first } ?: break
                tasks -= next
                // Setting now before the task runs makes any delays the task submits start from
                // its own due time.
                now = next.first
                next.third()
            }
            // Afterwards the clock rests at the target time even if no task was due exactly then.
            now = time
        }
    }
}
