/*
 * Runs the status-event upload path against an in-process HTTP server standing in for the backend.
 * Finishing or cancelling a stop through the status component must change the stop's status, store
 * the event in the session repository's undelivered queue and post it to the status endpoint. The
 * event may leave the queue only after a post succeeds. The server fails the first post with 503
 * and holds later ones until backendBack is released, so a test can see an event stored while
 * still undelivered. The last test seeds the queue directly and checks that opening the route
 * applies the queued status.
 */
package com.garnofen.drive.mpp.entity.manifest.status

import android.app.Application
import android.os.Looper
import app.core.AndroidTimeFactory
import app.core.MapSettings
import app.core.QueuedMaStatusEvent
import app.core.RouteDirectionsComponent
import app.core.SchedulerProvider
import app.core.SessionModuleProvider
import com.garnofen.drive.android.flow.main.inventory.service.AndroidInventoryManagementApiProvider
import com.garnofen.drive.lifecycle.main.GarnoFenApiModule
import com.garnofen.drive.lifecycle.main.flow.activemanifest.api.AndroidActiveManifestApiProvider
import com.badoo.reaktive.scheduler.computationScheduler
import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.flow.main.activemanifest.rib.ActiveManifestInteractor
import com.garnofen.drive.mpp.flow.main.activemanifest.route.RouteChange
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.manifest.ActiveManifestMainSceneInteractor
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.directions.CrowRouteDirectionsFinder
import com.garnofen.drive.mpp.location.directions.RouteDirectionsPathManager
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.persist.db.AndroidMainSessionRepositoryProvider
import com.garnofen.drive.api.baseUrl
import com.garnofen.drive.api.jsonServer
import core.ActivityFinishResult
import core.RouteFeedbackLauncher
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MaStatusEventUploadTest {

    /** What each post carried: the path, and the status events' uuid to status code. */
    private val posts = CopyOnWriteArrayList<Pair<String, Map<String, String>>>()
    /**
     * Only the first test counts this down; until then every post after the first blocks for up to
     * 30 s before its 200 is returned.
     */
    private val backendBack = CountDownLatch(1)

    private val server = jsonServer { exchange ->
        val data = JSONObject(exchange.requestBody.readBytes().decodeToString()).getJSONObject("data")
        val events = data.getJSONArray("activity_status_events")
        posts += exchange.requestURI.path to (0 until events.length()).associate {
            events.getJSONObject(it).getString("uuid") to events.getJSONObject(it).getString("status_code")
        }
        // The backend is down for the first post, and answers the later ones once the test lets it.
        if (posts.size == 1) 503 to "{}" else 200 to """{"data":{}}""".also { backendBack.await(30, SECONDS) }
    }

    /**
     * Initialisers and init blocks run in declaration order, so this property is already set when
     * apis, the uploader and the cache below are constructed.
     */
    init {
        System.setProperty("garnofen.api.baseUrl", server.baseUrl)
    }

    /**
     * The server is stopped with no delay after every test; JUnit builds a fresh instance per
     * test, so each test gets its own server, posts and latch.
     */
    @After
    fun stop() = server.stop(0)

    private val app = RuntimeEnvironment.getApplication()
    private val session = SessionModuleProvider(app).provideAppSessionModule()
    private val apis = GarnoFenApiModule()
    private val store = AndroidMainSessionRepositoryProvider(app).sessionRepository

    // As the main session builds them: the uploader over the app's endpoint, and the cache that keeps its queue.
    private val uploader = MaStatusEventUploader(
        session.timeFactory, session.sessionStore, apis.dispatcher,
        AndroidActiveManifestApiProvider(
            session.sessionStore.network(), apis.retrofitApis,
            AndroidInventoryManagementApiProvider(session.sessionStore.network(), apis.retrofitApis).addressBookApiModule
        ).maStatusEvent
    ).also { it.start() }
    /**
     * The cache shares the uploader and the repository store; only the queued-on-open test uses
     * it, to replay stored events.
     */
    private val cache = MaStatusEventCacheManager(session.timeFactory, session.sessionStore, session.repository, store, uploader)

    private val time = AndroidTimeFactory()
    /**
     * Every test starts with a route of two pending stops, added in this order.
     */
    private val manager = emptyRoute(time, AtomicManifestFactory(time), inlineSchedulers).also { route ->
        WaypointToStopBuilder(route).addStopFromAutocomplete(placeAt("1 Main St", 53.35), null)
        WaypointToStopBuilder(route).addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
    }

    /**
     * Reads every undelivered event from the store, blocking on the IO dispatcher, and reduces
     * them to their event ids.
     */
    private fun queued() = runBlocking(Dispatchers.IO) { store.loadAllUndeliveredEvents() }.map { it.event().id }.toSet()

    /**
     * Polls the condition for up to 30 s. Each pass idles the main looper so work posted there
     * runs, then sleeps 20 ms to let the server and IO threads move on.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aFinishedStopIsQueuedPostedAndLeavesTheQueueOnceDelivered() {
        // The updater is attached to the manager before any status is set, and the component is
        // cancelled when the test ends.
        val statuses = ActiveMaStatusComponent.create(manager.settings, manager, uploader).also {
            it.statusUpdater.attach(manager)
        }
        val (first, second) = manager.getStopsCopy()

        // The cast fails the test unless finishing gives Success, whose status is the event
        // expected in the post.
        val firstEvent = (statuses.statusProvider.finishActivity(first.id) as ActivityFinishResult.Success).status
        assertEquals(MaStatusCode.FINISHED, manager.getStopStatus(first.id).code)
        // The post fails: the event stays queued on the device.
        await("the failed post") { posts.isNotEmpty() }
        // The stored set must be exactly this one id, showing the failed post kept the event
        // queued.
        await("the event stored") { queued() == setOf(firstEvent.id) }
        assertEquals("/api/driver/v1/manifest/activity/status", posts[0].first)
        assertEquals(mapOf(firstEvent.id to "FINISHED"), posts[0].second)

        // The next status goes up with the one still queued; both leave the queue once delivered.
        backendBack.countDown()
        val secondEvent = (statuses.statusProvider.finishActivity(second.id) as ActivityFinishResult.Success).status
        // Delivery means some post after the failed one carried the second event and the queue is
        // empty again.
        await("delivery") { posts.drop(1).any { secondEvent.id in it.second } && queued().isEmpty() }
        // Merging the maps of all later posts lets the check pass whether both events went up
        // together or in separate posts. reduce has at least one map here because the await above
        // required one.
        assertEquals(
            mapOf(firstEvent.id to "FINISHED", secondEvent.id to "FINISHED"),
            posts.drop(1).map { it.second }.reduce { a, b -> a + b }
        )
        statuses.cancel()
    }

    @Test
    fun aFinishForAnActivityTheRouteDoesNotHoldIsNeitherQueuedNorPosted() {
        val statuses = ActiveMaStatusComponent.create(manager.settings, manager, uploader).also {
            it.statusUpdater.attach(manager)
        }
        // No stop on the route has this id.
        val result = statuses.statusProvider.finishActivity(EntityId.of("gone"))

        assertEquals(EntityId.of("gone"), (result as ActivityFinishResult.NotFound).activityId)
        // There is no event to wait for, so the looper is idled ten times with 30 ms pauses to
        // give any stray post or store time to show up.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }
        assertEquals(emptyList<Any>(), posts)
        assertEquals(emptySet<String>(), queued())
        // Neither stop's status may change.
        assertEquals(listOf(MaStatusCode.PENDING, MaStatusCode.PENDING), manager.getStopsCopy().map { manager.getStopStatus(it.id).code })
        statuses.cancel()
    }

    @Test
    fun aStatusSetOnTheMainPageIsQueuedAndPostedOnce() {
        val statuses = ActiveMaStatusComponent.create(manager.settings, manager, uploader).also {
            it.statusUpdater.attach(manager)
        }
        // The main page's interactor as the scene builds it (its re-index throttle on a real timer).
        val schedulers = object : SchedulerProvider by inlineSchedulers {
            override fun io() = computationScheduler
        }
        // Reading currentState throws, so the test passes only if onStatusAction doesn't read it.
        // states never emits.
        val optimisation = object : MapSettings {
            override val states = CommonObservable(PublishSubject<RouteChange>())
            override val currentState: RouteChange get() = throw UnsupportedOperationException()
            override fun requestOptimisation() = Unit
            override fun reset() = Unit
        }
        val page = ActiveManifestMainSceneInteractor(
            schedulers, manager, { DistanceUnit.METRIC }, optimisation,
            RouteDirectionsPathManager(schedulers, RouteDirectionsComponent(schedulers, CrowRouteDirectionsFinder(), CrowRouteDirectionsFinder()).fusedRouteDirectionsFinder()),
            {}, statuses.statusProvider, {}
        )
        val first = manager.getStopsCopy().first()

        // The page takes an ActivityId built from the stop's localId.
        page.onStatusAction(ActivityId(first.id.localId), MaStatusCode.CANCELLED)
        assertEquals(MaStatusCode.CANCELLED, manager.getStopStatus(first.id).code)
        // The post fails: the one event stays queued on the device.
        await("the failed post") { posts.isNotEmpty() }
        // single fails unless the first post carried exactly one event, which is how 'posted once'
        // is checked.
        val event = posts[0].second.keys.single()
        assertEquals(mapOf(event to "CANCELLED"), posts[0].second)
        await("the event stored") { queued() == setOf(event) }
        // The posted event's id matches the stop's newest history entry, tying the upload to the
        // status the page applied.
        assertEquals(event, manager.getStopsCopy().first().statusHistory.last().id)
        page.cancel()
        statuses.cancel()
    }

    @Test
    fun aStatusStillQueuedOnTheDeviceIsAppliedWhenTheRouteOpens() {
        val first = manager.getStopsCopy().first()
        // The test only stores this FINISHED event; nothing here passes it to the manager.
        val event = manager.settings.finishedRequestFor(first.id)
        // Queued before the app closed, under the id the route's statuses are uploaded under; never delivered.
        runBlocking(Dispatchers.IO) { store.insertUndeliveredEvent(QueuedMaStatusEvent(manager.activityMap().manifestId(), event)) }

        // What ActiveManifestRibBuilder runs when it opens the route.
        val feedback = object : RouteFeedbackLauncher {
            override fun requestFeedbackDialog(onDismiss: () -> Unit) = Unit
            override fun markDismissed() = Unit
        }
        // Runs the cache replay as the route opens, blocking on the IO dispatcher before the
        // status is checked.
        runBlocking(Dispatchers.IO) { ActiveManifestInteractor(time, manager, feedback, {}).applyMaStatusCache(cache) }
        assertEquals(MaStatusCode.FINISHED, manager.getStopStatus(first.id).code)
    }
}
