/*
 * Exercises the uploads an open route makes to a ScriptedBackend, which answers each path as
 * scripted and records the bodies it receives. The creator endpoint carries stop, deletion and
 * setting changes, and the signature and photo endpoints carry captured proof of delivery. Each
 * test builds the ActiveManifestApiComponent over the route, changes the route the way the app's
 * actions would, and waits for the matching body while idling the main looper. Uploads may merge
 * changes or follow one another, so checks look for a change in any later upload rather than in a
 * fixed one.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.api

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import app.core.AndroidTimeFactory
import app.core.CapturedPhoto
import app.core.Duration as DwellTime
import app.core.PhotoSource
import app.core.SignatureImageCache
import app.core.Navigator
import app.core.SessionModuleProvider
import app.core.WeakContext
import com.garnofen.drive.android.flow.main.activemanifest.pod.photo.PodPhotoCache
import com.garnofen.drive.android.flow.main.inventory.service.AndroidInventoryManagementApiProvider
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.error
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.lifecycle.main.GarnoFenApiModule
import com.garnofen.drive.lifecycle.main.flow.activemanifest.api.AndroidActiveManifestApiProvider
import app.core.PodNote
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.pod.PodCaptureEvent
import com.garnofen.drive.mpp.entity.manifest.model.pod.PodEventSource
import com.garnofen.drive.mpp.entity.manifest.model.pod.PodImageCacheManager
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.util.ui.ImageFormat
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import java.io.File
import java.time.Duration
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
import org.robolectric.annotation.GraphicsMode

/** What the open route sends the backend as the driver works on it: a deleted stop, a captured signature. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteUploadsTest {

    /**
     * Every route upload goes to this path; the next two are the proof-of-delivery endpoints.
     */
    private val path = "/api/driver/v1/manifest/creator"
    private val signatures = "/api/driver/v1/manifest/activity/pod/signature"
    private val photos = "/api/driver/v1/manifest/activity/pod/photo"
    /**
     * By default every creator upload is accepted with no optimisation task running.
     */
    private val backend = ScriptedBackend().on(path, ok("""{"data":{"is_ro_task_in_progress":false}}""")).useForApp()

    @After
    fun stop() = backend.stop()

    private val app = RuntimeEnvironment.getApplication()
    private val session = SessionModuleProvider(app).provideAppSessionModule()
    private val apis = GarnoFenApiModule()
    private val time = AndroidTimeFactory()
    private val manager = emptyRoute(time, AtomicManifestFactory(time), session.sessionStore)
    private val photoCache = PodPhotoCache(WeakContext(app))

    /** The route of each upload so far. */
    private fun uploads() = backend.bodiesOf(path).map { JSONObject(it).getJSONObject("data").getJSONObject("manifest") }

    /**
     * Waits up to 20 s for at least n uploads, moving the main looper's clock 50 ms per pass.
     */
    private fun awaitUploads(n: Int) {
        val deadline = System.currentTimeMillis() + 20_000
        while (uploads().size < n) {
            assertTrue("waited for upload $n", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /**
     * Gives the local_id of each deleted activity, or an empty list when the upload has no
     * deleted_service_activities.
     */
    private fun JSONObject.deleted() = optJSONArray("deleted_service_activities")
        ?.let { list -> (0 until list.length()).map { list.getJSONObject(it).getString("local_id") } }.orEmpty()

    // The route's uploads as the active manifest component starts them, over the app's endpoints.
    private fun uploaders() = ActiveManifestApiComponent(
        session.sessionStore, time::now, apis.dispatcher, Navigator { },
        AndroidActiveManifestApiProvider(
            session.sessionStore.network(), apis.retrofitApis,
            AndroidInventoryManagementApiProvider(session.sessionStore.network(), apis.retrofitApis).addressBookApiModule
        ),
        manager, photoCache
    )

    @Test
    fun aDeletedStopIsSentAsDeletedAndTheOtherStaysOnTheRoute() {
        val component = uploaders()
        val stops = WaypointToStopBuilder(manager)
        val kept = stops.addStopFromAutocomplete(placeAt("1 Main St", 53.35), null)
        val gone = stops.addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
        awaitUploads(1)
        // Deletions are searched only in uploads after this count.
        val before = uploads().size
        assertEquals(emptyList<String>(), uploads().flatMap { it.deleted() })

        // What ActiveManifestActions.deleteStop does with the stop the driver deletes.
        manager.removeStop(manager.getStopsCopy().first { it.id == gone.id })
        // The stops' own uploads may still be on their way: the deletion goes up with a later one.
        val deleted = { uploads().drop(before).flatMap { it.deleted() } }
        // Waits one upload at a time until a later upload lists a deletion; awaitUploads fails the
        // test after 20 s without one.
        while (deleted().isEmpty()) awaitUploads(uploads().size + 1)
        // The removed stop must be listed and the kept one must not.
        assertTrue("${deleted()}", gone.id.localId in deleted() && kept.id.localId !in deleted())
        assertEquals(listOf(kept.id), manager.getStopsCopy().map { it.id })
        component.cancel()
    }

    @Test
    fun aSettingChangeAloneIsUploadedAndAutoOptimisationGoesWithTheRoute() {
        val component = uploaders()
        WaypointToStopBuilder(manager).addStopFromAutocomplete(placeAt("1 Main St", 53.35), null)
        awaitUploads(1)
        // Waits one upload at a time until some upload so far satisfies the check.
        fun sent(what: (JSONObject) -> Boolean) { while (uploads().none(what)) awaitUploads(uploads().size + 1) }

        // What the route panel's settings and its "Optimise automatically" switch set, each alone.
        manager.setDwellTime(DwellTime.seconds(300))
        // A dwell time of 300 s must appear as service_time 300 in manifest_config.
        sent { it.getJSONObject("manifest_config").getLong("service_time") == 300L }
        // The first upload already carried auto_calculate_route true, so switching it off below is
        // a real change.
        assertTrue(uploads().first().getJSONObject("route_config").getBoolean("auto_calculate_route"))
        manager.setAutoRouteOptimisation(false)
        // optJSONObject keeps an upload without route_config from throwing while the loop
        // searches.
        sent { it.optJSONObject("route_config")?.getBoolean("auto_calculate_route") == false }
        component.cancel()
    }

    @Test
    fun aChangeAfterAnUploadTheBackendRefusesGoesUpInTheNextUpload() {
        // The first creator upload is refused with 400, and the ones after it are accepted.
        backend.on(path, error(400, "INVALID_MANIFEST"), ok("""{"data":{"is_ro_task_in_progress":false}}"""))
        val component = uploaders()
        val stops = WaypointToStopBuilder(manager)
        stops.addStopFromAutocomplete(placeAt("1 Main St", 53.35), null)
        awaitUploads(1)
        // Twenty passes of 50 ms give the refused upload about a second to finish before the next
        // stop is added.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }

        // The refusal ends that upload: the driver's next stop goes up without waiting for it.
        val next = stops.addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
        // The new stop's localId must show up in some upload after the refused one.
        while (uploads().drop(1).none { next.id.localId in it.toString() }) awaitUploads(uploads().size + 1)
        component.cancel()
    }

    @Test
    fun aSignatureCapturedAtAStopIsPostedOnceTheBackendHasIt() {
        val stop = WaypointToStopBuilder(manager).addStopFromAutocomplete(placeAt("4 Quay St", 53.3), null)
        // The backend confirms a signature record for this stop.
        backend.on(signatures, ok("""{"data":{"id":"sig-1","manifest_activity_uuid":"${stop.id.localId}","signed_by":"M. Byrne",
            "event_at":"2026-12-14T10:00:00Z","image_format":"PNG","image_url":"https://blobs.example/sig-1.png"}}"""))
        // The component is built after the reply is scripted, so its first signature post already
        // gets it.
        val component = uploaders()

        // As the signature dialog records a capture on its stop (SignatureCaptureTest).
        manager.recordPodCaptureEvent(PodCaptureEvent.SignatureCaptureEvent(
            "sig-1", ActivityId(stop.id.localId), time.now(), PodNote(ImageFormat.PNG, byteArrayOf(1, 2, 3), "M. Byrne")
        ))
        val deadline = System.currentTimeMillis() + 20_000
        while (backend.bodiesOf(signatures).isEmpty()) {
            assertTrue("waited for the signature", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50)
        }
        // single fails if the signature was already sent more than once.
        val sent = backend.bodiesOf(signatures).single()
        assertTrue(sent, "sig-1" in sent && stop.id.localId in sent && "M. Byrne" in sent)

        // The backend has it: the uploader's next round (3 s on) sends it no more.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) }
        assertEquals(1, backend.bodiesOf(signatures).size)
        component.cancel()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo is decoded and compressed into the cache as on a device
    fun aPhotoCapturedAtAStopIsUploadedWithItsImage() {
        val stop = WaypointToStopBuilder(manager).addStopFromAutocomplete(placeAt("5 Quay St", 53.31), null)
        backend.on(photos, ok("""{"data":{"id":"ph-1","manifest_activity_uuid":"${stop.id.localId}","description":"Left at the door",
            "event_at":"2026-12-14T10:00:00Z","image_format":"JPG","image_url":"https://blobs.example/ph-1.jpg"}}"""))
        val component = uploaders()
        // As ActiveManifestComponent joins them: the status form's capture is recorded on its stop, and
        // the photo is cached from the picture the driver picked, for the uploader to read.
        val cacheManager = PodImageCacheManager(session.sessionStore, SignatureImageCache(WeakContext(app)), photoCache)
        // Every manifest snapshot goes to the cache manager, which caches the images its captures
        // refer to.
        manager.getUpdates().subscribeIgnoringErrors("test") { cacheManager.handleManifestSnapshotEvent(it) }
        val pods = PodEventSource(time)
        // Captures from the event source are recorded on the route as the status form's would be.
        pods.eventStream.subscribeIgnoringErrors("test") { manager.recordPodCaptureEvent(it as PodCaptureEvent) }

        val picture = File(app.cacheDir, "door.jpg")
        // A 64 by 48 bitmap is written as a JPEG at quality 90 to stand as the picture the driver
        // picked.
        picture.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // What the status form hands on when the photo dialog's Done is pressed.
        pods.addPodEvent(stop.id.localId, CapturedPhoto("ph-1", PhotoSource(Uri.fromFile(picture)), ImageFormat.JPG, "Left at the door"))

        val deadline = System.currentTimeMillis() + 20_000
        while (backend.bodiesOf(photos).isEmpty()) {
            assertTrue("waited for the photo", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50)
        }
        val sent = backend.bodiesOf(photos).single()
        // The multipart body must carry the id, the stop, the description, the format, the file
        // name and the image type.
        assertTrue(sent, listOf("ph-1", stop.id.localId, "Left at the door", "JPG", "filename=\"ph-1.jpg\"", "image/jpeg").all { it in sent })
        // The image part is the photo as cached from the picture.
        val image = PodPhotoCache.cacheFile(app, "ph-1", ImageFormat.JPG)
        assertTrue(image.length() > 0)
        // The image part's Content-Length must equal the cached file's size, so the cached photo
        // is what was sent.
        assertTrue("Content-Type: image/jpeg\r\nContent-Length: ${image.length()}\r\n" in backend.requests.single { it.first == photos }.second)
        component.cancel()
    }
}
