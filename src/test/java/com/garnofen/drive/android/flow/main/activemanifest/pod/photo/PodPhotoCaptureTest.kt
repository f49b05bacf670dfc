package com.garnofen.drive.android.flow.main.activemanifest.pod.photo

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.pod.photo.pix.PixViewerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PodPhotoCaptureTest {

    @Test
    fun thePhotoCaptureOpensTheCamera() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // As the stop's status form opens it once the camera permission is granted.
        val capture = PodPhotoCaptureDialog.newInstance { }.also { it.show(host.supportFragmentManager, "PodPhotoCapture") }
        val looper = shadowOf(Looper.getMainLooper())
        fun camera() = (if (capture.isAdded) capture.childFragmentManager.findFragmentByTag("PixSelector") else null) as PixViewerDialog?
        while (camera()?.dialog?.isShowing != true && !looper.isIdle) looper.runOneTask()

        // The driver taps capture as the camera's page shows, before the camera is ready: no photo is taken, so the
        // capture button stays for the next tap.
        val captureButton = camera()!!.dialog!!.findViewById<View>(R.id.captureButton)
        captureButton.performClick()
        looper.idle()
        assertTrue(camera()!!.dialog!!.isShowing)
        assertEquals(View.VISIBLE, captureButton.visibility)
    }
}
