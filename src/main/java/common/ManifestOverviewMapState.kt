/*
 * Holds the review map's state and the helpers that draw it on a GoogleMap.
 * ManifestOverviewMapState is a data class, but RouteTraceState, TimelineMarkersState,
 * TimelineSelectorViewState and RouteTraceSegment are plain classes compared by identity. Two map
 * states are therefore equal only when they share those instances, and a rebuilt trace counts as a
 * change even when its points are the same. OverviewMarkerFactory makes every marker through
 * MarkerIconProvider and tags it with the object it shows, so that object can be read back from
 * the Marker. MapOverlayOptions holds Compose state, so composables that read its flags recompose
 * when the flags change.
 */
package common

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.material.ContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Shape
import app.core.InstantFormatter
import app.core.LatLng2
import app.core.ManifestMarker
import app.core.MarkerIconFactory
import app.core.ScheduledTime
import app.core.TextureSizer
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.map.ManifestOverviewMarkerState
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import org.threeten.bp.Instant
import org.threeten.bp.LocalTime

/** A point on the review map (a stop's location, a trace fix). */
typealias GeoPoint = LatLng2

/** A manifest marker, as the review map draws and tags it. */
typealias ActivityMarker = ManifestMarker

/** A point of the timeline slider: a 5-minute step of the trace in the manifest's time zone. */
typealias TimelinePoint = ScheduledTime

/** An instant held as a ThreeTen Instant. */
typealias ThreeTenTimestamp = app.core.InstantTimePoint

/**
 * Copies latitude and longitude into the Google Maps LatLng that the map API takes.
 */
fun LatLng2.toLatLng(): LatLng = LatLng(latitude, longitude)

/**
 * What the review map shows: the manifest's markers, the driven GPS trace in segments, the trace's
 * half-hourly time labels and the 5-minute points the timeline slider steps through.
 */
data class ManifestOverviewMapState(
    val markerState: ManifestOverviewMarkerState,
    val routeTrace: RouteTraceState?,
    val timelineMarkers: TimelineMarkersState?,
    val timelineSelectorViewState: TimelineSelectorViewState,
)

/** The driven trace as segments; [id] is the segmentation it was built from (compared by identity). */
class RouteTraceState(val id: Any, val segments: List<RouteTraceSegment>)

/**
 * A run of trace points; its progress range is where it lies along the whole trace (0 to 1), and a
 * segment that is not continuous jumps between far apart fixes.
 */
class RouteTraceSegment(
    val points: List<GeoPoint>,
    val startProgress: Float,
    val endProgress: Float,
    val isContinuous: Boolean,
)

/** A time label on the trace, e.g. "10:30", with its date when the day changed. */
data class TimelineMarker(val id: String, val location: GeoPoint, val label: String)

/** The trace's time labels; [id] is the track point list they were built from. */
class TimelineMarkersState(val id: Any, val markers: List<TimelineMarker>)

/** The timeline slider's points, first to last, each with where the trace was at that time. */
class TimelineSelectorViewState(val points: List<Pair<TimelinePoint, GeoPoint>>)

/** The colours of a trace segment along a gradient from the trace's start colour to its end colour (as a route leg's). */
object TraceGradient {
    // Takes its pair from TextureSizer.textureSize, passing the same four arguments in the same
    // order.
    fun colorsFor(startProgress: Float, endProgress: Float, startColor: Int, endColor: Int): Pair<Int, Int> =
        TextureSizer.instance.textureSize(startProgress, endProgress, startColor, endColor)
}

/** Which overlays the review map shows, and whether the overlay settings card is open. */
class MapOverlayOptions {
    /**
     * Each flag is Compose snapshot state. The card starts closed and the timeline slider off,
     * while intervals and the GPS trace start on.
     */
    var expanded by mutableStateOf(false)
    var timelineSliderEnabled by mutableStateOf(false)
    var intervalsEnabled by mutableStateOf(true)
    var gpsTraceEnabled by mutableStateOf(true)

    fun toggleExpanded() {
        expanded = !expanded
    }

    /**
     * The map button only opens or closes the settings card.
     */
    fun onMapButtonClick() = toggleExpanded()
}

/** The review map's look: the plain road map, without the map toolbar. */
object MapStyle {
    fun applyTo(map: GoogleMap) {
        map.mapType = GoogleMap.MAP_TYPE_NORMAL
        map.uiSettings.isMapToolbarEnabled = false
        // The compass is turned on as well.
        map.uiSettings.isCompassEnabled = true
    }
}

/** The view that holds the review page's map view inside the Compose tree. */
class MapViewHolderView(context: Context) : FrameLayout(context) {
    lateinit var mapView: MapView
        /**
         * Set only through addMapView; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        private set

    /**
     * A View can have only one parent, so a map view coming from another holder is detached first.
     * Only a FrameLayout parent is removed here, and addView throws for a view that still has a
     * parent of any other kind.
     */
    fun addMapView(view: MapView) {
        (view.parent as? FrameLayout)?.removeView(view)
        mapView = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}

/** The review map's marker icons: labelled bubbles, as the territory layer draws them. */
class MarkerIconProvider(private val context: Context) {
    /**
     * Creates a new MarkerIconFactory for each icon and sets the text style before createIcon, so
     * the style applies to this label.
     */
    fun labelIcon(label: String) = BitmapDescriptorFactory.fromBitmap(
        MarkerIconFactory(context).run {
            setStyle(R.style.ManifestStopMarkerText)
            createIcon(label)
        }
    )
}

/** A manifest marker drawn on the map. */
class ActivityMapMarker(val activityMarker: ActivityMarker, val marker: Marker) {
    /**
     * Goes through removeSafely, so any exception the map throws while removing is swallowed.
     */
    fun remove() = removeSafely(marker)
}

/**
 * Draws the review map's markers: the start (primary) and end (secondary) markers, the stops by their
 * number, the trace's time labels and a finished stop's time window marker.
 */
class OverviewMarkerFactory(private val icons: MarkerIconProvider) {
    /**
     * Start and end markers carry the fixed labels S and E. Stops get # followed by their label,
     * so label 3 gives #3, and a stop without a label gets an empty one.
     */
    fun createPrimaryMarker(map: GoogleMap, activity: ActivityMarker) = create(map, activity, "S")

    fun createSecondaryMarker(map: GoogleMap, activity: ActivityMarker) = create(map, activity, "E")

    fun createMarker(map: GoogleMap, activity: ActivityMarker) = create(map, activity, activity.label?.let { "#$it" } ?: "")

    /**
     * Tagged with its TimelineMarker; checkNotNull turns a null from addMarker into an
     * IllegalStateException. A zIndex of .5 keeps time labels below stop markers (1) and time
     * window markers (.7).
     */
    fun createTimelineMarker(map: GoogleMap, entry: TimelineMarker): Marker = checkNotNull(
        map.addMarker(
            MarkerOptions()
                .position(entry.location.toLatLng())
                .icon(icons.labelIcon(entry.label))
                .zIndex(.5f)
        ).also { it?.tag = entry }
    )

    /** A marker over the stop telling how its finish missed its time window. */
    fun createDirectionMarker(map: GoogleMap, anchor: ActivityMarker, direction: app.core.TimeConstraintViolation): Marker? =
        map.addMarker(
            MarkerOptions()
                .position(anchor.location.toLatLng())
                .icon(icons.labelIcon(ActivityTextFormatter.violationText(direction)))
                .anchor(.5f, 2f)
                .zIndex(.7f)
        )

    /**
     * The title falls back to the label when there is no short address, and the long address
     * becomes the snippet.
     */
    private fun create(map: GoogleMap, activity: ActivityMarker, label: String): ActivityMapMarker {
        val marker = checkNotNull(
            map.addMarker(
                MarkerOptions()
                    .position(activity.location.toLatLng())
                    .title(activity.shortAddress ?: label)
                    .snippet(activity.longAddress)
                    .icon(icons.labelIcon(label))
                    .zIndex(1f)
            )
        )
        // Tagged so the ActivityMarker can be read back from the Marker.
        marker.tag = activity
        return ActivityMapMarker(activity, marker)
    }
}

/** Removes a marker; a marker of a map that is gone already is left as it is. */
fun removeSafely(marker: Marker) {
    try {
        marker.remove()
    } catch (_: Exception) {
    }
}

/**
 * Both formatters delegate to InstantFormatter's defaults.
 */
fun formatInstant(instant: Instant): String = InstantFormatter.formatTimeDefault(instant)

fun formatLocalTime(time: LocalTime): String = InstantFormatter.formatLocalTime(time)

/** A card's surface behind the content, in the theme's card colour. */
@Composable
fun Modifier.cardBackground(shape: Shape): Modifier = background(GarnoFenAppTheme.colors.cardBackground, shape)

/** An icon drawn at the medium content alpha of the theme, as Material's secondary icons are. */
@Composable
fun Modifier.themedIcon(): Modifier = alpha(ContentAlpha.medium)
