package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.view.animation.LinearInterpolator
import androidx.core.graphics.ColorUtils as ColorTools
import com.google.android.gms.maps.model.Dash as DashSegment
import com.google.android.gms.maps.model.Gap as GapSegment
import com.google.android.gms.maps.model.PatternItem as LinePatternItem
import com.google.android.gms.maps.model.Marker as MapMarker
import com.google.android.gms.maps.model.MarkerOptions as MapMarkerOptions
import com.google.android.gms.maps.model.Polyline as MapPolyline
import com.google.android.gms.maps.model.PolylineOptions as MapPolylineOptions
import com.google.android.gms.maps.GoogleMap as MapSurface
import app.core.OverlayConfig
import app.core.ResourceProvider
import com.google.android.gms.maps.model.RoundCap as RoundLineCap
import app.core.RoutePolyline as RouteLeg
import com.google.android.gms.maps.model.StyleSpan
import app.core.TextureSizer
import com.google.android.gms.maps.model.StrokeStyle
import app.core.ThemeColors
import com.google.android.gms.maps.model.TextureStyle
import com.google.android.gms.maps.model.LatLng
import com.garnofen.drive.R
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.flow.main.activemanifest.map.RouteDirectionsPolylineViewState
import com.garnofen.drive.mpp.util.log.Axe
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.garnofen.drive.mpp.location.model.GeoPoint
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Draws the route direction polylines of a [RouteDirectionsPolylineViewState] on the map.
 *
 * Each route leg gets its own polyline with a tiled arrow texture; active legs are drawn dashed,
 * the others with round caps and joints. Highlighting an activity via [highlightActivity] animates
 * an arrow marker along its incoming and outgoing legs, with a duration scaled by the zoom level.
 */
class RouteDirectionsPolylineLayer(
    /** Dispatcher that map work is posted to. */
    private val uiDispatcher: OverlayConfig,

    /** Provides drawable and color resources without needing a raw Android context reference. */
    private val resourceProvider: ResourceProvider
) {

    private val arrowSpacing = 200.0

    private val lineColour by lazy { resourceProvider.getColor(R.color.routeDirections_lineColor) }

    private val dashedLineColour by lazy { ColorTools.setAlphaComponent(lineColour, LINE_ALPHA) }

    private val dashPattern = listOf<LinePatternItem>(DashSegment(30f), GapSegment(30f))

    private val googleMap = AtomicReference<MapSurface?>(null)
    private val isActive = AtomicBoolean(true)
    private val viewState = AtomicReference<RouteDirectionsPolylineViewState?>(null)

    /** Live polyline entries keyed by the activity of their leg. */
    private val polylinesByActivity = mutableMapOf<ActivityId, PolylineEntry>()

    private val arrowAnimator = AtomicReference<ValueAnimator?>(null)
    private val arrowMarker = AtomicReference<MapMarker?>(null)
    private val animatedArrowId = AtomicReference<Pair<ActivityId, RouteDirectionsPolylineViewState>?>(null) // The leg key currently animated


    /**
     * Attaches the live map. If the layer is still active, immediately renders any
     * pending view state that was received before the map was available.
     */
    fun setGoogleMap(googleMap: MapSurface) {
        this.googleMap.set(googleMap)
        // Show immediately if active
        if (isActive.get()) {
            showCurrentState()
        }
    }

    /** Resumes rendering from the last known view state. No-op if [googleMap] is not yet set. */
    fun showCurrentState() {
        isActive.set(true)
        val map = googleMap.get() ?: return
        val state = viewState.get() ?: return
        showViewState(map, state)
    }

    /**
     * Replaces the current set of live polylines with those described by [state].
     * Polylines whose key matches an already-live entry are reused; stale entries are
     * removed from the map in separately posted tasks. If an arrow animation was started
     * for another state, the activity is highlighted again.
     */
    private fun showViewState(googleMap: MapSurface, state: RouteDirectionsPolylineViewState) {
        // Everything below reads and writes polylinesByActivity, which is a plain map, so it is
        // only touched inside tasks posted to uiDispatcher.
        uiDispatcher.post {
            val entriesToRemove = mutableListOf<PolylineEntry>()

            // Collect the polylines whose activity is no longer part of the state
            for ((activityId, entry) in polylinesByActivity) {
                // A leg is kept only while the state still has a leg starting at this activity;
                // the rest are queued for removal.
                if (!state.hasLegFromOrigin(activityId)) {
                    entriesToRemove += entry
                }
            }

            val newEntries = mutableMapOf<ActivityId, PolylineEntry>()


            // Build new polylines from what has changed
            for (legEntry in state.routeLegs) {

                val existingEntry = polylinesByActivity[ActivityId(legEntry.activityId)]

                // A changed key means the leg's geometry or style changed, so a matching activity
                // alone is not enough to reuse the polyline.
                if (existingEntry != null && existingEntry.key == legEntry.key) {

                    // The polyline already exists for this destinaton
                    newEntries[ActivityId(legEntry.activityId)] = existingEntry

                } else {
                    // Polyline doesn't exist, make it new and add the old one to the remove list
                    if (existingEntry != null) entriesToRemove += existingEntry

                    val entry = buildRoutePolyline(googleMap, legEntry)
                    newEntries[ActivityId(legEntry.activityId)] = entry
                }
            }

            for (entry in entriesToRemove) {
                // Removal is posted as a later task, so the replacement polylines are already
                // added before the old ones leave the map.
                uiDispatcher.post {
                    entry.remove()
                }
            }

            // Replacing the whole map drops entries for activities that are no longer in the
            // state.
            polylinesByActivity.clear()
            polylinesByActivity.putAll(newEntries)

            // Restart the arrow animation if it was started for a different state
            animatedArrowId.get()?.let { focusedActivityKey ->
                if (state != focusedActivityKey.second) {
                    // The arrow path is rebuilt from the current state, because the points
                    // captured for the old state may no longer match the drawn legs.
                    highlightActivity(focusedActivityKey.first.valueInternal)
                }
            }
        }
    }

    /** Records the new view state and triggers a render if [googleMap] is available. */
    fun setViewState(state: RouteDirectionsPolylineViewState?) {
        // An equal state is ignored, so repeated updates do not rebuild or re-post anything.
        if (viewState.get() != state) {
            viewState.set(state)
            if (state != null) {
                // Without a map the state is only stored; setGoogleMap renders it later.
                val map = googleMap.get() ?: return
                // only show if active
                if (isActive.get())
                    showViewState(map, state)
            } else {
                // A null state removes the polylines but leaves any arrow animation running;
                // clearAll also calls hide for that.
                removeAllPolylines()
            }
        }
    }

    /** Suspends rendering and removes all live polylines and the arrow overlay from the map. */
    fun hide() {
        isActive.set(false)
        removeAllPolylines()
        hideArrowAnimation()
    }

    /**
     * Posts cancellation of any running arrow [ValueAnimator] and removal of the animated
     * arrow marker.
     */
    private fun hideArrowAnimation() {
        uiDispatcher.post {
            try {
                clearArrowAnimation()
            } catch (e: Throwable) {
                Axe.logError("RDPL-hpara", e)
            }
        }
    }

    /**
     * Posts removal of all polyline overlays from the map and clears the live entries map.
     */
    private fun removeAllPolylines() {
        uiDispatcher.post {
            polylinesByActivity.values.forEach {
                it.remove()
            }
            polylinesByActivity.clear()
        }
    }

    /**
     * Finds the incoming and outgoing legs of [activityId] in the current [viewState], builds a
     * combined point list, and posts an arrow animation along it. The arrow starts where the
     * outgoing leg begins.
     */
    fun highlightActivity(activityId: String) {
        val map = this.googleMap.get() ?: return
        val state = viewState.get() ?: return

        if (!isActive.get()) return

        val points = mutableListOf<LatLng>()
        // Becomes the index where the outgoing leg starts in points, or 0 when there is no
        // incoming leg.
        var previousMarkerIndex = 0

        state.legByDestination(ActivityId(activityId))?.let { legEntry ->
            points += legEntry.points.map { it.toLatLng() }
            // With only an incoming leg this equals points.size, which animateArrow maps to
            // CORRELATED_FRACTION_MAX.
            previousMarkerIndex = points.size
        }

        state.legByOrigin(ActivityId(activityId))?.let { legEntry ->
            previousMarkerIndex = points.size
            points += legEntry.points.map { it.toLatLng() }
        }

        TextureSizer.instance.textureSize(0.4f, 0.6f, ThemeColors.instance.primaryColor, ThemeColors.instance.accentColor).first

        val entry = ActivityId(activityId) to state

        uiDispatcher.post {
            animateArrow(map, entry, points, ThemeColors.instance.primaryColor, previousMarkerIndex)
        }
    }

    /**
     * Computes the length of [points] and starts a [ValueAnimator] that moves a directional-arrow
     * [MapMarker] along the path, with a duration proportional to the total length and the zoom
     * level. The starting position is derived from [startPointIndex]. Any failure while setting up
     * the animation is logged and the arrow animation is cleared.
     *
     * @param points Ordered polyline vertices used for path length and position interpolation.
     * @param arrowColor Tint applied to the arrow drawable.
     * @param startPointIndex Index into [points] used to compute the initial animation fraction.
     */
    private fun animateArrow(
        googleMap: MapSurface,
        activityLeg: Pair<ActivityId, RouteDirectionsPolylineViewState>,
        points: List<LatLng>,
        arrowColor: Int,
        startPointIndex: Int
    ) {
        // Any previous arrow is cancelled and removed first, so at most one arrow marker is on the
        // map.
        clearArrowAnimation()

        if (points.isEmpty()) return

        try {
            // Scale the duration per meter with the zoom level
            val currentZoom = googleMap.cameraPosition.zoom
            val progressiveArrowRate = zoomScale(currentZoom) * ARROW_DURATION_PER_1GM_ZOOM_1M

            val totalMeters = PathUtils.pathLength(points)
            // For example, at zoom 15 the scale is 3, so the rate is 2400; a 2000 m path then
            // gives 4800 ms. Paths short enough to fall below 1000 ms are held at 1000 ms.
            val durationMs = (progressiveArrowRate * totalMeters / 1000).toLong().coerceAtLeast(1000L)

            val markerOptions = MapMarkerOptions()
                .icon(loadArrowBitmap(R.drawable.marker_polyline_arrow_animated, arrowColor).toBitmapDescriptor())
                .position(points.first())
                .anchor(0.5f, 0.5f)

            val marker = googleMap.addMarker(markerOptions) ?: return
            // Any marker still stored is removed from the map before the new one is tracked.
            arrowMarker.getAndSet(marker)?.let { MarkerUtils.remove(it) }

            // The animated value is a distance in meters along points, from 0 to the full path
            // length.
            val animator = ValueAnimator.ofFloat(SEGMENT_START_INDEX, totalMeters.toFloat())

            val markerIndexPathFraction = if (points.isNotEmpty()) {
                if (startPointIndex > 0 && startPointIndex < points.size) {
                    // For example, 300 m before the start index on a 1000 m path gives 0.3 × 0.8 =
                    // 0.24.
                    val lengthTillMarker = PathUtils.pathLength(points.subList(0, startPointIndex))
                    (lengthTillMarker.toFloat() / totalMeters.toFloat() * CORRELATED_FRACTION_MAX)
                } else if (startPointIndex > 0 && startPointIndex == points.size) {
                    CORRELATED_FRACTION_MAX
                } else {
                    ANIMATION_START_FRACTION
                }
            } else {
                ANIMATION_START_FRACTION
            }


            animator.apply {
                duration = durationMs
                interpolator = LinearInterpolator()
                // One repeat means the path is run twice in total, both times from the start.
                repeatCount = 1
                repeatMode = ValueAnimator.RESTART
                // setFrameDelay is static, so it changes the frame delay of every ValueAnimator in
                // the process, not only this one.
                ValueAnimator.setFrameDelay(700L)
                addUpdateListener {
                    moveArrowAlongPath(points, marker, it)
                }
                // Start at the share of the path length before [startPointIndex], scaled by CORRELATED_FRACTION_MAX
                setCurrentFraction(markerIndexPathFraction)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // Only the animator that is still current removes its marker; a superseded
                        // animator leaves the newer arrow alone.
                        if (arrowAnimator.get() == animator) {
                            MarkerUtils.remove(marker)
                        }
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
            // Stored only after start, so the end listener's check compares against the previous
            // animator until this line runs.
            arrowAnimator.getAndSet(animator)?.cancel()
            // Records the activity and state, so showViewState can tell whether the arrow belongs
            // to an older state.
            animatedArrowId.set(activityLeg)
        } catch (e: Exception) {
            Axe.logError("RDPL-shprpaan", e)
            try { clearArrowAnimation() } catch (_: Throwable) {}
        }
    }

    /**
     * Repositions [arrowMarker] along the path at the distance given by the animator's current
     * value, which runs from 0 to the total path length in meters.
     *
     * Any failure is swallowed so a single bad frame does not crash the UI thread.
     *
     * @param points Ordered polyline vertices used for segment lookup and position interpolation.
     * @param arrowMarker The animated arrow [MapMarker] to reposition.
     * @param valueAnimator The currently running [ValueAnimator]; its [ValueAnimator.getAnimatedValue]
     *   is cast to [Float] as the distance along the path.
     */
    private fun moveArrowAlongPath(points: List<LatLng>, arrowMarker: MapMarker, valueAnimator: ValueAnimator) {
        try {
            val value = valueAnimator.animatedValue as Float

            // Walk the segments until the one containing the animated distance is found
            var accumulatedLength = 0f
            var segmentStart: LatLng? = null
            var segmentEnd: LatLng? = null
            var segmentFraction: Float? = null

            // With fewer than two points the range is empty, the segment stays null, and the
            // marker is not moved.
            val stepSize = points.size - 2
            for (i in 0..stepSize) {
                segmentStart = points[i]
                segmentEnd = points[i + 1]
                val d = PathUtils.segmentLength(segmentStart, segmentEnd).toFloat()
                // The segment end is excluded, so a zero-length segment never matches, and neither
                // does a value equal to the full length.
                if (value >= accumulatedLength && value < accumulatedLength + d) {
                    segmentFraction = (value - accumulatedLength) / d
                    break
                }
                accumulatedLength += d
            }

            if (segmentStart == null || segmentEnd == null || segmentFraction == null) return

            val pos = PathUtils.interpolate(segmentStart, segmentEnd, segmentFraction)
            // The argument order decides which way the arrow faces along the segment.
            val bearing = PathUtils.heading(segmentStart, segmentEnd).toFloat()

            arrowMarker.position = pos
            arrowMarker.rotation = bearing
        } catch (_: Throwable) {
        }
    }

    /**
     * Builds a [PolylineEntry] from a [RouteLeg] by converting its geo-point list to [LatLng]
     * and adding a styled polyline for it to the map.
     */
    private fun buildRoutePolyline(googleMap: MapSurface, layerEntry: RouteLeg): PolylineEntry {
        val latLngs = layerEntry.points.map { it.toLatLng() }
        val polyline = buildPolylineOptions(googleMap, layerEntry, latLngs)

        return PolylineEntry(
            key = layerEntry.key,
            poly = polyline,
            markers = emptyList()
        )
    }

    private fun buildPolylineOptions(
        googleMap: MapSurface,
        layerEntry: RouteLeg,
        latLngs: List<LatLng>
    ): MapPolyline {
        val polylineOptions = latLngs.run {
            val options = MapPolylineOptions()
                .addAll(this)
                .width(POLYLINE_WIDTH)
                .zIndex(ThemeColors.instance.computeScale(layerEntry.scale))

            val (width, height) = TextureSizer.instance.textureSize(
                layerEntry.scale,
                layerEntry.density,
                ThemeColors.instance.primaryColor,
                ThemeColors.instance.accentColor
            )

            val builder = StrokeStyle.gradientBuilder(width.toInt(), height.toInt())
            builder.stamp(
                TextureStyle.newBuilder(
                    loadArrowBitmap(R.drawable.polyline_texture_arrow).toBitmapDescriptor()
                ).build()
            )

            val tiledTexture = builder.build()
            options.addSpan(StyleSpan(tiledTexture))


            if (layerEntry.isActive) {
                // Active legs are dashed 30 on, 30 off, and drawn at LINE_ALPHA 128 out of 255,
                // about half opacity.
                options.pattern(dashPattern).color(dashedLineColour)
            } else {
                // The caps and joint type are set only on inactive legs; dashed legs keep the
                // defaults.
                options.startCap(RoundLineCap()).endCap(RoundLineCap()).jointType(2)
            }

            options
        }

        return googleMap.addPolyline(polylineOptions)
    }

    private fun zoomScale(zoom: Float): Float {
        // Below zoom 12 the factor is 1.
        return if (zoom < ARROW_DURATION_MAX_ZOOM) {
            1f
        } else if (zoom > ARROW_DURATION_MIN_ZOOM) {
            // Above zoom 22 the factor stays at its value for zoom 21.95, about 7.63.
            zoomScale(ARROW_DURATION_MIN_ZOOM - 0.05f)
        } else {
            // Zoom 12 maps to a factor of 1, growing linearly above it
            val startScale = 1f
            val endScale: Float = ARROW_DURATION_MAX_ZOOM_DURATION_MUL

            // Between zoom 12 and 22 the factor is 1 + (zoom / 12 - 1) × 8, so zoom 15 gives 3 and
            // zoom 18 gives 5.
            var fractionToInterpolate = (zoom / ARROW_DURATION_MAX_ZOOM) - 1f
            fractionToInterpolate *= endScale - startScale
            fractionToInterpolate += startScale

            fractionToInterpolate
        }
    }

    /**
     * Cancels the arrow animator, removes the animated arrow marker from the map via
     * [removeMarker] and clears the [animatedArrowId] reference. Safe to call when no arrow is active.
     */
    private fun clearArrowAnimation() {
        try {
            // getAndUpdate nulls the reference after cancelling, so a second call finds nothing to
            // cancel.
            arrowAnimator.getAndUpdate { cancelAnimator(it) }
            // The marker reference is cleared in the same way, so the same marker is never removed
            // twice through this path.
            arrowMarker.getAndUpdate { removeMarker(it) }
            animatedArrowId.set(null)
        } catch (_: Throwable) {
        }
    }

    private fun cancelAnimator(va: ValueAnimator?): ValueAnimator? {
        va?.cancel()
        return null
    }

    private fun removeMarker(mm: MapMarker?): MapMarker? {
        mm?.let { MarkerUtils.remove(it) }
        return null
    }

    /**
     * Hides the polylines and the arrow animation and clears the view state.
     */
    fun clearAll() {
        hide()
        setViewState(null)
    }

    /** The map controller's names: a new route line, showing it, clearing it, the arrow overlay. */
    fun setPolyline(state: RouteDirectionsPolylineViewState) = setViewState(state)

    fun show() = showCurrentState()

    fun clear() = clearAll()

    fun clearSecondaryOverlay() = hideArrowAnimation()

    fun selectActivity(activityId: String) = highlightActivity(activityId)

    /**
     * Loads the drawable with the given [drawableRes], optionally applies a [tintColor] filter
     * in SRC_IN mode, and renders it to a bitmap. Used for both the arrow marker and the
     * polyline texture tile.
     */
    private fun loadArrowBitmap(drawableRes: Int, tintColor: Int? = null): Bitmap {
        // A null tintColor draws the drawable with its own colors, as is done for the polyline
        // texture tile.
        val drawable = resourceProvider.getDrawable(drawableRes)
        val tint = tintColor?.let { TintFilter(PorterDuff.Mode.SRC_IN, it) }
        return BitmapTinter.tint(drawable, tint)
    }

    private companion object {
        const val POLYLINE_WIDTH = 10f
        const val ANIMATION_START_FRACTION = 0f
        const val CORRELATED_FRACTION_MAX = 0.8f
        const val ARROW_DURATION_PER_1GM_ZOOM_1M = 800.0
        const val ARROW_DURATION_MAX_ZOOM = 12f
        const val ARROW_DURATION_MIN_ZOOM = 22f
        const val ARROW_DURATION_MAX_ZOOM_DURATION_MUL = 9f
        const val LINE_ALPHA = 128
        const val SEGMENT_START_INDEX = 0f
    }
}

// The view state's legs under the names this layer reads: a leg is keyed by the activity it leaves
// from, straight-line (crow) legs are the dashed ones, and the leg's place along the route orders it.
private val RouteLeg.activityId: String get() = originActivityId.localId
private val RouteLeg.key: String get() = id
private val RouteLeg.points: List<GeoPoint> get() = path
private val RouteLeg.isActive: Boolean get() = inAirline
private val RouteLeg.scale: Float get() = fromDistance
private val RouteLeg.density: Float get() = toDistance
private val ActivityId.valueInternal: String get() = localId

private fun GeoPoint.toLatLng(): LatLng = LatLng(latitude, longitude)

private fun Bitmap.toBitmapDescriptor(): BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(this)

/** A leg's polyline on the map, under the key of the leg it was drawn for. */
private class PolylineEntry(val key: String, val poly: MapPolyline, val markers: List<MapMarker>) {
    fun remove() {
        poly.remove()
        markers.forEach { it.remove() }
    }
}

private object MarkerUtils {
    fun remove(marker: MapMarker) = marker.remove()
}

private fun TintFilter(mode: PorterDuff.Mode, color: Int): ColorFilter = PorterDuffColorFilter(color, mode)

private object BitmapTinter {
    /** Draws [drawable] at its own size into a new bitmap, through [filter] when there is one. */
    fun tint(drawable: Drawable?, filter: ColorFilter?): Bitmap {
        val source = requireNotNull(drawable) { "RDPL_no_drawable" }
        val bitmap = Bitmap.createBitmap(
            source.intrinsicWidth.coerceAtLeast(1), source.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        source.setBounds(0, 0, canvas.width, canvas.height)
        source.colorFilter = filter
        source.draw(canvas)
        return bitmap
    }
}

/** Lengths, positions and bearings along a path on the earth's surface. */
private object PathUtils {
    private const val EARTH_RADIUS_METERS = 6371009.0

    /** The great-circle distance between [from] and [to], in meters. */
    fun segmentLength(from: LatLng, to: LatLng): Double {
        val lat1 = Math.toRadians(from.latitude)
        val lat2 = Math.toRadians(to.latitude)
        val dLat = lat2 - lat1
        val dLng = Math.toRadians(to.longitude - from.longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * EARTH_RADIUS_METERS * asin(sqrt(h))
    }

    /** The length of the path through [points], in meters. */
    fun pathLength(points: List<LatLng>): Double = points.zipWithNext { a, b -> segmentLength(a, b) }.sum()

    /** The point [fraction] of the way from [from] to [to] (a straight step, as legs' segments are short). */
    fun interpolate(from: LatLng, to: LatLng, fraction: Float): LatLng = LatLng(
        from.latitude + (to.latitude - from.latitude) * fraction,
        from.longitude + (to.longitude - from.longitude) * fraction
    )

    /** The initial bearing from [from] to [to], in degrees clockwise from north. */
    fun heading(from: LatLng, to: LatLng): Double {
        val lat1 = Math.toRadians(from.latitude)
        val lat2 = Math.toRadians(to.latitude)
        val dLng = Math.toRadians(to.longitude - from.longitude)
        val y = sin(dLng) * cos(lat2)
        val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLng)
        return Math.toDegrees(atan2(y, x))
    }
}
