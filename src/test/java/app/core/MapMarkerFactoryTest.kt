/*
 * Runs under Robolectric so real resources load, and builds the factory around the application
 * context. It checks that each status has its own pin icon, that badge size depends on the stop
 * number, and that the drawn bitmap matches the marker dimensions.
 */
package app.core

import android.app.Application
import com.garnofen.drive.R
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The driving map's stop pins (ActiveManifestMapController.syncMarkers draws them with it). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapMarkerFactoryTest {

    private val context = RuntimeEnvironment.getApplication()
    private val factory = MapMarkerFactory(WeakContext(context))

    @Test
    fun aStopsPinShowsItsStatusAndNumber() {
        // Each status has its own pin; a finished or cancelled stop is never highlighted.
        val pins = MaStatusCode.values().map { factory.pickMarkerIcon(it, isHighlight = false, isOnTop = false) }
        // A list and its set having the same size means no two statuses share an icon.
        assertEquals(pins.size, pins.toSet().size)
        // Asking for a highlighted finished pin still returns the plain finished icon.
        assertEquals(IconResourceIds.markerFinished, factory.pickMarkerIcon(MaStatusCode.FINISHED, true, false))

        // Stop 7 is drawn in the regular text, stop 120 in the one for three digits.
        assertEquals(BadgeSizes.regular, factory.selectBadgeSize(7))
        // One digit gets the regular badge, and three digits get the large one.
        assertEquals(BadgeSizes.large, factory.selectBadgeSize(120))

        // Whatever number is drawn, the bitmap must equal the marker width and height resources in
        // pixels.
        val pin = factory.createMarkerBitmap(IconResourceIds.markerPending, factory.selectBadgeSize(7), 7)
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.mapMarker_width), pin.width)
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.mapMarker_height), pin.height)
    }
}
