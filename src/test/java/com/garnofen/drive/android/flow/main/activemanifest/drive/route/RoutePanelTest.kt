/*
 * Checks that re-syncing from the Route tab uploads the route once and that the resulting
 * optimisation task is polled exactly once. The backend first answers the creator with no task in
 * progress. After the new stop's uploads have settled, it is rescripted to report task ro-1 on
 * every upload and to answer that task as already finished, with a solution holding the one stop.
 * The choreographer is paused so that frames only advance with the looper's clock. The test then
 * idles the clock until the itinerary is stored and counts the requests made to the task.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.route

import android.content.ComponentName
import android.os.Looper
import androidx.fragment.app.Fragment
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.drive.ActiveManifestMainSceneFragment
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.api.awaitOnMain
import com.garnofen.drive.api.storeSignedInDriver
import com.garnofen.drive.api.tap
import com.garnofen.drive.api.screens
import com.garnofen.drive.api.startNewRoute
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.lifecycle.main.service.ActiveManifestForegroundService
import com.garnofen.drive.lifecycle.scene.access.ManifestAccessFragment
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The open route's panel (the driving page's Route tab): its optimisation page. */
@RunWith(RobolectricTestRunner::class)
class RoutePanelTest {

    companion object {
        /**
         * The creator path takes the route uploads; a task path answers the status of one
         * optimisation task.
         */
        private const val creator = "/api/driver/v1/manifest/creator"
        private const val task = "/api/driver/v1/route/task/ro-1"
        /**
         * Starts with no task in progress, so the uploads made while adding the stop start none.
         */
        private val backend = ScriptedBackend()
            .on("/api/driver/v1/account/profile", ok("""{"data": {$DRIVER_PROFILE_JSON}}"""))
            .on("/api/driver/v1/manifest/schedule", ok("""{"data": {"manifest_calendar": []}}"""))
            .on(creator, ok("""{"data":{"is_ro_task_in_progress":false}}"""))

        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun reOptimiseUploadsTheRouteWhoseTaskOrdersItOnce() {
        val activity = startNewRoute()
        val route = activity.mainComponent().currentActiveManifestComponent()!!
        val stop = WaypointToStopBuilder(route.manifestManager).addStopFromAutocomplete(placeAt("2 Quay Rd", 53.36), null)
        // Waits for the stop's first upload before the backend is rescripted.
        awaitOnMain { backend.bodiesOf(creator).isNotEmpty() }
        // The new stop's uploads settle before the backend answers uploads with a task.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        // From now on the backend starts a task on each upload, and solves it at once.
        backend.on(creator, ok("""{"data":{"is_ro_task_in_progress":true,"ro_task_id":"ro-1"}}"""))
        // The task is already finished, with progress 1.0 and one activity at position 0 holding
        // the new stop's id.
        backend.on(task, ok("""{"data":{"ro_task_id":"ro-1","status":"FINISHED","progress":1.0,"solution":{"travel_time":600,""" +
            """"waiting_time":0,"activities":[{"position":0,"activity_type":"SERVICE","manifest_activity_uuid":"${stop.id.localId}"}],""" +
            """"calculated_at":"2026-12-14T08:00:00Z"}}}"""))

        // Limits tap's search to the activity's own window.
        val page = { listOf(activity.window.decorView) }
        // Frames come as the clock moves, so the task's endless progress animation can't hold the looper.
        ShadowChoreographer.setPaused(true)
        // Opens the Route tab on the driving page.
        tap(activity.getString(R.string.route), page)
        // The route has no start yet, so the button offers to re-sync it: the same request.
        tap(activity.getString(R.string.route_reOptimize_resync), page)
        // The task's status is polled on the main thread's clock.
        awaitOnMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); route.manifestManager.itinerary != null }
        // The order stored goes up no more: no second upload starts another task.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) }
        // Exactly one task request was made: the finished answer stops the polling, and storing
        // the order made no new upload that started another task.
        assertEquals(1, backend.requests.count { it.first == task })
    }
}
