/*
 * Builds the session's address book from the real session store, API module and database under
 * Robolectric, and points the app's API at a scripted server. It then reads back the event types
 * in each request body. The work runs on real threads, so the test waits by polling, and it idles
 * the main looper so that callbacks posted to it run.
 */
package com.garnofen.drive.mpp.location.addressbook

import android.app.Application
import android.os.Looper
import app.core.AndroidTimeFactory
import app.core.AppContext
import app.core.RouteFactoryHolder
import app.core.SessionModuleProvider
import com.garnofen.drive.android.flow.main.inventory.service.AndroidInventoryManagementApiProvider
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.error
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.lifecycle.main.GarnoFenApiModule
import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.StaticCountryCodeConverter
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.persist.db.AndroidMainSessionRepositoryProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The driver's saved addresses reach the backend: each change is posted, and one the backend missed goes again with the next. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SavedAddressSyncTest {

    private val path = "/api/driver/v1/saved-address/event"
    // The backend is down for the first post.
    private val backend = ScriptedBackend().on(path, error(503, "UNAVAILABLE"), ok("""{"data":{}}""")).useForApp()

    @After
    fun stop() = backend.stop()

    private val app = RuntimeEnvironment.getApplication()
    private val session = SessionModuleProvider(app).provideAppSessionModule()
    private val api = GarnoFenApiModule()
    private val apis = AndroidInventoryManagementApiProvider(session.sessionStore.network(), api.retrofitApis)

    // The session's address book as MainSessionRibBuilder builds it, over the app's endpoints and the session's database.
    private val book = RouteFactoryHolder(
        AndroidTimeFactory().currentTimeProvider, session.sessionStore, api.dispatcher,
        AndroidMainSessionRepositoryProvider(app).addressBookRepository, apis.addressBookApi, apis.inventoryApi,
        object : AppContext { override val country = StaticCountryCodeConverter().countryByCode("IE") }
    ).create().addressBookManager

    private val depot = Waypoint(
        EntityId.createLocal(), GeoPoint(53.35, -6.26), Address("IE", line1 = "1 Dock Rd", city = "Dublin"),
        GeocodeProvider.GPL, "place-1"
    )

    /** The event types of each post so far. */
    private fun posts() = backend.bodiesOf(path).map { body ->
        Regex("\"saved_address_event_type\":\"(\\w+)\"").findAll(body).map { it.groupValues[1] }.toList()
    }

    /**
     * Polls for up to 15 s, each time running what is queued on the Robolectric main looper and
     * then sleeping 30 ms. If the count is wrong, the final assertion prints the posts received so
     * far.
     */
    private fun awaitPosts(n: Int) {
        val deadline = System.currentTimeMillis() + 15_000
        while (posts().size < n && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30)
        }
        assertEquals(posts().toString(), n, posts().size)
    }

    @Test
    fun eachChangeIsPostedAndOneTheBackendMissedGoesAgainWithTheNext() {
        val editor = book.createEditorFromWaypoint(depot)
        editor.complete(editor.entry)
        awaitPosts(1)
        // One event, and the script refuses it with the 503 it gives first.
        assertEquals(1, posts()[0].size)

        // The create wasn't taken: it goes again, before the update.
        val saved = book.getContent().entries.single()
        book.createEditorFromWaypoint(depot).complete(saved.copy(alias = "Depot"))
        awaitPosts(2)
        assertEquals(posts()[1].toString(), 2, posts()[1].size)
        // The resent event leads the second body: its type matches the first body's only type.
        assertEquals(posts()[0][0], posts()[1][0])
        // Gives the accepted second post about half a second (20 × 25 ms) to be handled before the
        // removal is made. The assertions on the third body depend on it.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }

        // Both were taken: the removal goes alone.
        book.removeEntry(saved.id)
        awaitPosts(3)
        assertEquals(1, posts()[2].size)
        // The removal's type is neither of the two types sent in the second body.
        assertTrue(posts()[2][0] !in posts()[1])
    }
}
