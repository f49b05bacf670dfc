/*
 * A frame layout that hosts a map view and keeps only a weak reference to it. Before normal
 * dispatch, it passes every touch event it receives to one optional listener.
 */
package app.core

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.google.android.gms.maps.MapView
import java.lang.ref.WeakReference

class MapContainerLayout constructor(
  context: Context,
  attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

  private var mapViewRef: WeakReference<MapView>? = null
  private var touchListener: ((MotionEvent) -> Unit)? = null

  fun addMapView(mapView: MapView) {
    addView(mapView)
    mapViewRef = WeakReference(mapView)
  }

  fun setTouchListener(listener: (MotionEvent) -> Unit) {
    touchListener = listener
  }

  fun removeTouchListener(listener: (MotionEvent) -> Unit) {
    // The check compares function objects, so only the same lambda instance that was given to
    // setTouchListener clears the listener.
    if (touchListener == listener) {
      touchListener = null
    }
  }

  fun getMapView(): MapView? {
    return mapViewRef?.get()
  }

  fun getCurrentMapView(): MapView? {
    return mapViewRef?.get()
  }

  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    ev?.let { touchEvent ->
      touchListener?.invoke(touchEvent)
    }
    return super.dispatchTouchEvent(ev)
  }
}
