/*
 * Stores a small byte array in PodPhotoCache under an id and a format, then reads it back. The
 * cache starts empty for that key, and after storePhoto reports success it returns the same bytes.
 * The format is part of the key, so asking for the same id as PNG finds nothing.
 */
package com.garnofen.drive.android.flow.main.activemanifest.pod.photo

import android.app.Application
import app.core.WeakContext
import com.garnofen.drive.mpp.util.ui.ImageFormat
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PodPhotoCacheTest {

    @Test
    fun aDownloadedDeliveryPhotoIsKeptForTheNextLook() {
        val cache = PodPhotoCache(WeakContext(RuntimeEnvironment.getApplication()))
        val photo = byteArrayOf(1, 2, 3, 4)

        assertNull(cache.loadPhoto("pod-1", ImageFormat.JPG))
        assertTrue(cache.storePhoto("pod-1", ImageFormat.JPG, photo))
        assertArrayEquals(photo, cache.loadPhoto("pod-1", ImageFormat.JPG))
        assertNull(cache.loadPhoto("pod-1", ImageFormat.PNG))
    }
}
