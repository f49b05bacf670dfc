/*
 * Lets a bottom sheet be locked in place with the mutable swipeable flag. Each overridden drag,
 * touch and nested-scroll hook checks the flag on every call. When the flag is true, the hook
 * hands the call to BottomSheetBehavior unchanged. When it is false, the hook returns false or
 * does nothing, so the sheet ignores gestures.
 */
package com.garnofen.drive.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A [BottomSheetBehavior] that can be locked. While [swipeable] is false, touch
 * and nested scroll callbacks are not passed on to [BottomSheetBehavior].
 *
 * @param V The [View] type of this [BottomSheetBehavior].
 */
class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {
	companion object

	/**
	 * Read on every callback and never cached, so a change applies from the next event on. True
	 * keeps the stock BottomSheetBehavior handling.
	 */
	var swipeable = true

	//----------------//
	//  Constructors  //
	//----------------//
	constructor() {}
	/**
	 * CoordinatorLayout calls this constructor when the behavior is declared in an XML layout.
	 */
	constructor(context: Context, set: AttributeSet?) : super(context, set)


	override fun onStartNestedScroll(
		coordinatorLayout: CoordinatorLayout,
		child: V,
		directTargetChild: View,
		target: View,
		axes: Int,
		type: Int
	): Boolean {
		// Returning false declines the nested scroll, so the sheet does not react to the scrolling
		// child during this gesture.
		return if (swipeable) {
			super.onStartNestedScroll(
				coordinatorLayout, child, directTargetChild, target,
				axes, type
			)
		} else false
	}

	override fun onStopNestedScroll(
		coordinatorLayout: CoordinatorLayout,
		child: V,
		target: View,
		type: Int
	) {
		if (swipeable) {
			super.onStopNestedScroll(coordinatorLayout, child, target, type)
		}
	}

	override fun onInterceptTouchEvent(
		coordinatorLayout: CoordinatorLayout,
		child: V,
		event: MotionEvent
	): Boolean {
		// Returning false leaves the touch with the sheet's children instead of starting a drag.
		return if (swipeable) {
			super.onInterceptTouchEvent(coordinatorLayout, child, event)
		} else false
	}

	override fun onTouchEvent(
		coordinatorLayout: CoordinatorLayout,
		child: V,
		event: MotionEvent
	): Boolean {
		// Returning false reports the event as not consumed by the sheet.
		return if (swipeable) {
			super.onTouchEvent(coordinatorLayout, child, event)
		} else false
	}

	override fun onNestedPreFling(
		coordinatorLayout: CoordinatorLayout,
		child: V,
		directTargetChild: View,
		velocityX: Float,
		velocityY: Float
	): Boolean {
		// Returning false leaves the fling to the scrolling child.
		return if (swipeable) {
			super.onNestedPreFling(
				coordinatorLayout, child, directTargetChild,
				velocityX, velocityY
			)
		} else false
	}

	override fun onNestedPreScroll(
		coordinatorLayout: CoordinatorLayout,
		child: V,
		target: View,
		dx: Int,
		dy: Int,
		consumed: IntArray,
		type: Int
	) {
		// Without the call to super, consumed stays unchanged, so all of dy passes to the
		// scrolling child and the sheet stays still.
		if (swipeable) {
			super.onNestedPreScroll(
				coordinatorLayout, child, target, dx, dy, consumed, type
			)
		}
	}
}
