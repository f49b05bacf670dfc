/*
 * Shows PodPhotoCaptureDialog on a real FragmentActivity and checks that it opens the camera
 * viewer as a child fragment tagged "PixSelector" whose dialog is showing.
 */
package com.garnofen.drive.android.flow.main.activemanifest.pod.photo

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.garnofen.drive.android.flow.main.activemanifest.pod.photo.pix.PixViewerDialog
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
        // show only queues a fragment transaction on the main looper, so the looper is idled to
        // let the dialog and its child dialog be added before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle()

        val camera = capture.childFragmentManager.findFragmentByTag("PixSelector") as PixViewerDialog
        assertTrue(camera.dialog!!.isShowing)
    }
}
