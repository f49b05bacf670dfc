/*
 * Wraps a MapView that fills the layout and hands every touch event to the registered listeners
 * before normal dispatch, keeping the gesture going for them.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout
import com.google.android.gms.maps.MapView

/**
 * The file import review's map view in a layout that hands every touch to its motion event
 * listeners (MapLassoController draws its lasso from them) before the map sees it.
 */
@SuppressLint("ViewConstructor")
class LassoMapLayout(context: Context) : FrameLayout(context) {
    val mapView: MapView = MapView(context)
    /**
     * Listeners run in the order they were added. Removing one takes out its first equal entry,
     * and lambdas compare by identity, so removal needs the same instance that was added.
     */
    private val motionEventListeners = mutableListOf<(MotionEvent) -> Unit>()

    init {
        addView(mapView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The map view whose map the listeners draw on. */
    fun mapProvider(): MapView = mapView

    fun addMotionEventListener(listener: (MotionEvent) -> Unit) {
        motionEventListeners += listener
    }

    fun removeMotionEventListener(listener: (MotionEvent) -> Unit) {
        motionEventListeners -= listener
    }

    /**
     * While anyone listens, the layout keeps the touch stream even when the map does not take it
     * (its gestures are off while a lasso is drawn), so that a stroke's moves reach the listeners.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Iterates over a copy so that a listener can add or remove listeners during the call
        // without breaking the loop.
        motionEventListeners.toList().forEach { it(ev) }
        return super.dispatchTouchEvent(ev) || motionEventListeners.isNotEmpty()
    }
}
