/*
 * Drives SignatureCaptureDialog end to end: a finger stroke on the pad, a typed signer name and a
 * tap on Save. Each saved signature becomes an event on PodEventSource's stream, and the
 * subscriber both records it in captures and hands it to the route. That is how the route's only
 * stop comes to carry the consignment the test reads back. The capture is then repeated with a
 * blank name, to check that whitespace is stored as no name and that a second event is emitted.
 */
package com.garnofen.drive.android.flow.main.activemanifest.pod.signature

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.core.AndroidTimeFactory
import com.badoo.reaktive.observable.subscribe
import com.garnofen.drive.R
import com.garnofen.drive.mpp.entity.manifest.model.pod.PodCaptureEvent
import com.garnofen.drive.mpp.entity.manifest.model.pod.PodEventSource
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.ui.widget.SignaturePadView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignatureCaptureTest {

    private val time = AndroidTimeFactory()
    private val route = emptyRoute(time, AtomicManifestFactory(time), inlineSchedulers)
    /**
     * This is the route's only stop, which is why the assertions can read getStopsCopy().single().
     */
    private val stop = WaypointToStopBuilder(route).addStopFromAutocomplete(placeAt("4 Quay St", 53.3), null)

    // As ActiveManifestComponent joins them: each capture is recorded on its stop.
    private val captures = mutableListOf<PodCaptureEvent.SignatureCaptureEvent>()
    private val pods = PodEventSource(time).also { source ->
        source.eventStream.subscribe(onNext = { event ->
            captures += event as PodCaptureEvent.SignatureCaptureEvent
            route.recordPodCaptureEvent(event)
        })
    }

    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Moves the main looper's clock on by 100 ms as well as running due work, so tasks the dialog
     * posts with a short delay also run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Opens the capture dialog for the stop, as the stop's status form does. */
    private fun openCapture() = SignatureCaptureDialog.create { note -> pods.addRecipientEvent(stop.id.localId, note) }
        .also { it.show(host.supportFragmentManager, "SignatureCapture"); idle() }.requireView()

    /** The dialog's [text] button; it takes a tap only while enabled. */
    private fun button(view: android.view.View, text: Int): Button {
        // Walks the view tree depth first, listing each view before its children.
        fun all(v: android.view.View): List<android.view.View> =
            listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // single fails the test when no button, or more than one button, carries the label.
        return all(view).filterIsInstance<Button>().single { it.text == host.getString(text) }.also { assertTrue(it.isEnabled) }
    }

    private fun sign(pad: SignaturePadView) {
        // The four events form one stroke sharing down time t. Event i is stamped t + i*40 ms,
        // with x taken from the list and y = 40 + i*15, so the points run from (20, 40) to (260,
        // 85).
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_MOVE to 220f, MotionEvent.ACTION_UP to 260f)
            .forEachIndexed { i, (action, x) -> pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, action, x, 40f + i * 15, 0)) }
        idle()
    }

    @Test
    fun aSignatureCapturedForAStopIsRecordedOnItWithTheSignersName() {
        val view = openCapture()
        sign(view.findViewById(R.id.signatureCapture_signaturePad))
        view.findViewById<EditText>(R.id.signatureCapture_signedBy_value).setText("M. Kelly")
        button(view, R.string.save).performClick()
        idle()

        // The consignment is set on the stop by route.recordPodCaptureEvent in the subscriber; the
        // !! fails the test if nothing was recorded.
        val signature = route.getStopsCopy().single().consignment!!
        assertEquals("M. Kelly", signature.signedBy)
        assertEquals(stop.id.localId, signature.activityId.localId)
        assertTrue(captures.single().signatureCaptureContent.data.isNotEmpty())

        // A name left blank is sent as no name.
        Thread.sleep(350)
        val again = openCapture()
        sign(again.findViewById(R.id.signatureCapture_signaturePad))
        again.findViewById<EditText>(R.id.signatureCapture_signedBy_value).setText("  ")
        button(again, R.string.save).performClick()
        idle()
        assertNull(route.getStopsCopy().single().consignment!!.signedBy)
        // Both saves emitted an event, and the stop's consignment now reflects the second one,
        // whose signer is null.
        assertEquals(2, captures.size)
    }
}
