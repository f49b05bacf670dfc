/*
 * Runs the active manifest's location tracking against a scripted backend. A fake scheduler takes
 * over the repeating upload flush, so the test fires it by hand. The component buffers the
 * positions pushed on fixes and posts them to the GPS path only once the route has an id. A failed
 * post keeps them for the next flush, and a successful one drops them. The activity logger is a
 * proxy whose every call throws, naming the method.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.location

import android.app.Application
import android.os.Looper
import app.core.ActivityLogger
import app.core.AndroidTimeFactory
import app.core.DeviceLocation
import app.core.OptionalValue
import app.core.SchedulerProvider
import app.core.SessionModuleProvider
import app.core.TraceSource
import com.badoo.reaktive.scheduler.Scheduler
import com.badoo.reaktive.single.singleOf
import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.android.flow.main.inventory.service.AndroidInventoryManagementApiProvider
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.error
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.lifecycle.main.GarnoFenApiModule
import com.garnofen.drive.lifecycle.main.flow.activemanifest.api.AndroidActiveManifestApiProvider
import com.garnofen.drive.mpp.api.model.GpsTraceJson
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.location.LocationUpdatePublisher
import com.garnofen.drive.mpp.location.tracking.GpsTrace
import com.garnofen.drive.mpp.location.tracking.GpsTraceJsonDecoder
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The open route's GPS trace: the device's positions go to the backend in batches, for the uploaded route. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GpsTraceUploadTest {

    private val path = "/api/driver/v1/location/gps"

    // The backend is down for the first upload and takes the later ones.
    private val backend = ScriptedBackend()
        .on(path, error(503, "UNAVAILABLE"), ok("""{"data":{}}"""))
        .useForApp()

    @After
    fun stop() = backend.stop()

    /** The uploader's repeating flush, run when the test says (its period kept). */
    private val flushes = CopyOnWriteArrayList<Pair<Long, () -> Unit>>()
    /**
     * Plain tasks run at once, while repeating ones are only recorded with their period. Disposing
     * or cancelling the executor empties that list, which is how the test sees tracking stop.
     */
    private val clock = object : Scheduler {
        override fun newExecutor() = object : Scheduler.Executor {
            override val isDisposed = false
            override fun dispose() = flushes.clear()
            override fun cancel() = flushes.clear()
            override fun submit(delayMillis: Long, task: () -> Unit) = task()
            override fun submitRepeating(startDelayMillis: Long, periodMillis: Long, task: () -> Unit) {
                flushes += periodMillis to task
            }
        }
        override fun destroy() = Unit
    }
    /**
     * Only computation is replaced; every other scheduler stays inline.
     */
    private val schedulers = object : SchedulerProvider by inlineSchedulers {
        override fun computation() = clock
    }

    private val app = RuntimeEnvironment.getApplication()
    private val session = SessionModuleProvider(app).provideAppSessionModule()
    private val apis = GarnoFenApiModule()
    private val time = AndroidTimeFactory()
    private val manager = emptyRoute(time, AtomicManifestFactory(time), inlineSchedulers)
    /**
     * Pushing on this subject stands in for the device reporting a position.
     */
    private val fixes = PublishSubject<DeviceLocation>()

    // As ActiveManifestComponent builds it, uploading through the app's own endpoint.
    private val tracking = ActiveManifestLocationServicesComponent(
        schedulers, manager,
        object : TraceSource {
            override fun observeTrace() = CommonSingle(singleOf(OptionalValue.empty<GpsTrace?>()))
        },
        AndroidActiveManifestApiProvider(
            session.sessionStore.network(), apis.retrofitApis,
            AndroidInventoryManagementApiProvider(session.sessionStore.network(), apis.retrofitApis).addressBookApiModule
        ).locationUpload,
        apis.dispatcher,
        object : LocationUpdatePublisher { override val locationUpdates = CommonObservable(fixes) },
        java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ActivityLogger::class.java)) { _, m, _ ->
            error("tracking doesn't use ${m.name}")
        } as ActivityLogger,
    ) {}

    private val start = time.now()
    /**
     * Each fix lies the given number of seconds after start, at the given latitude; all other
     * fields are fixed.
     */
    private fun fix(second: Long, lat: Double) =
        DeviceLocation("gps", lat, -6.26, start.plusSeconds(second), 5f, null, null, null, null, null, null, null)

    /**
     * Each body recorded for the GPS path, reduced to its data object.
     */
    private fun uploads() = backend.bodiesOf(path).map { JSONObject(it).getJSONObject("data") }

    /** Runs the flush every so often until the backend has [n] uploads. */
    private fun flushUntil(n: Int) {
        // Gives up after ten seconds of 50 ms rounds. The exact count check that follows also
        // fails if there are too many uploads.
        val deadline = System.currentTimeMillis() + 10_000
        while (uploads().size < n && System.currentTimeMillis() < deadline) {
            // Each round fires every recorded flush and then drains queued main-looper work before
            // waiting. The list's iterator works on a snapshot, so clearing it mid-loop doesn't
            // throw.
            flushes.forEach { it.second() }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(n, uploads().size)
    }

    /** The seconds after [start] and latitudes of an upload's trace. */
    private fun JSONObject.points() = getJSONObject("gps_trace").let { trace ->
        GpsTraceJsonDecoder().decode(GpsTraceJson(trace.getInt("version"), trace.getString("polyline5"), trace.getString("timestamps")))
            .map { (it.timestamp.epochMillis - start.epochMillis) / 1000 to it.location.latitude }
    }

    @Test
    fun theDevicesPositionsAreUploadedForTheRouteOnceItHasAnIdAndAgainAfterAFailure() {
        // Building the component registers a single repeating flush with a 63 000 ms period.
        assertEquals(listOf(63_000L), flushes.map { it.first })
        fixes.onNext(fix(0, 53.30))
        // With one position the route has no trace yet: a review opened now shows none.
        assertNull(tracking.activeGpsTraceManager.currentTrace())
        fixes.onNext(fix(10, 53.31))

        // Until the route is uploaded it has no id on the backend: the positions wait.
        flushes.forEach { it.second() }
        shadowOf(Looper.getMainLooper()).idle()
        // The flush ran but posted nothing, because the route has no id yet.
        assertEquals(0, uploads().size)

        // Giving the route an id lets the buffered positions go out, tagged with that id.
        manager.stopIndex.setCurrentEntity(EntityId("local", "m-1"))
        flushUntil(1)
        assertEquals("m-1", uploads()[0].getString("manifest_id"))
        // Seconds come from integer division of the millis since start, so the fixes at 0 and 10 s
        // read back as 0 and 10.
        assertEquals(listOf(0L to 53.30, 10L to 53.31), uploads()[0].points())

        // The backend was down: the same positions go again on a later flush, and then leave the buffer.
        flushUntil(2)
        // The first post got the 503, so the second post carries the identical trace.
        assertEquals(uploads()[0].getJSONObject("gps_trace").toString(), uploads()[1].getJSONObject("gps_trace").toString())

        fixes.onNext(fix(20, 53.32))
        flushUntil(3)
        // The retry's success emptied the buffer, so this post holds only the new fix at 20 s.
        assertEquals(listOf(20L to 53.32), uploads()[2].points())
        repeat(3) { flushes.forEach { it.second() }; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        // Three more flushes with nothing buffered post nothing.
        assertEquals(3, uploads().size)

        // The route's own trace keeps every position; closing the route stops the uploads.
        assertEquals(3, tracking.activeGpsTraceManager.currentTrace()!!.points.size)
        // Cancelling reaches the executor's dispose or cancel, which empties the flush list.
        tracking.cancel()
        assertTrue(flushes.isEmpty())
    }
}
